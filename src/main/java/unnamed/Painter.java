package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class Painter {

    public static Actor target;
    public static LocalPlayer player;
    public static ObjectList actors;
    public static ObjectList companions;
    public static ObjectList skillEffects;
    public static Panel targetPanel;
    public static boolean debugMode;
    public static boolean moveLock;
    public static int cutsceneState;
    public static int hintState;

    public static void release(Companion a, boolean b) {
    }

    public static void send(short a, int b, int c, int d, short e, short f, byte g, Actor h) {
    }

    public static void spawnEffect(short a, int b, int c, int d, byte e, Actor f) {
    }

    public static void spawnEffect(short a, int b, int c, int d, short e, byte f, byte g, Actor h) {
    }

    public static void spawnEliteEffect(short a, int b, int c, int d, short e, int f, byte g, Actor h, int i) {
    }

    public static void startPath(PathNode a, Actor b, ObjectList c) {
    }

    public static void viewProfile(String a) {
    }
}
