/*
 * Empty interface that declares no methods.
 */
package com.baidu.roocore.interfaces.controller;

public interface IController {

}
