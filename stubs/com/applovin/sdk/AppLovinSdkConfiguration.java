package com.applovin.sdk;

/** Stand-in for AppLovin's SDK configuration: nothing of it is read. */
public class AppLovinSdkConfiguration {
}
