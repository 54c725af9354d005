/*
 * Empty placeholder class with no fields or methods.
 */
package com.dravazo.voicecontroller.data.user;

public class UserDataHolder {
}
