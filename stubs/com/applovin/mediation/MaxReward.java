package com.applovin.mediation;

/** Stand-in for an AppLovin MAX reward: nothing of it is read. */
public class MaxReward {
}
