package com.applovin.mediation;

/** Stand-in for an AppLovin MAX load or display error: nothing of it is read. */
public class MaxError {
}
