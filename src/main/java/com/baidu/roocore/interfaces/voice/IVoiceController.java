/*
 * Takes one string and returns an int.
 */
package com.baidu.roocore.interfaces.voice;

public interface IVoiceController {
    int voice(String dat);
}
