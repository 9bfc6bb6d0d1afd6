package com.usercentrics.sdk;

/**
 * Stand-in for the consent SDK's start options (the SDK is not served). The app's code only hands
 * them on to the consent start, so no member is needed.
 */
public class UsercentricsOptions {
}
