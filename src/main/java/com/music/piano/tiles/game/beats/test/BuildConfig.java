package com.music.piano.tiles.game.beats.test;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.music.game.run.ball.magic.edm.piano.tiles.beats";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.3";
}
