package com.silvershield.haitacPW;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import unnamed.ServerConnection;
import unnamed.CharCreateScreen;
import unnamed.Effects;
import unnamed.GameState;
import unnamed.OptionStore;
import unnamed.Popup;
import unnamed.Resources;

/**
 * The start: a window the size of the phone screen, the connection to the game server and the
 * game loop, which runs the input, update and paint of the current screen 20 times a second.
 */
public class GameMidlet extends Canvas implements KeyListener {

    public static boolean running = true;
    /**
     * Each turn is drawn here first and then copied whole to the canvas.
     */
    private BufferedImage buffer = new BufferedImage(Screen.width, Screen.height, BufferedImage.TYPE_INT_RGB);

    public static void main(String[] args) throws Exception {
        // Touch mode is on only when run with -Dtouch=true (any case); any other value, or none,
        // leaves it off.
        GameState.touchMode = Boolean.getBoolean("touch");
        OptionStore.load();
        GameMidlet canvas = new GameMidlet();
        Frame window = new Frame("RPG client");
        canvas.setPreferredSize(new Dimension(Screen.width, Screen.height));
        canvas.addKeyListener(canvas);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                GameState.touchX = e.getX();
                GameState.touchY = e.getY();
                // touched marks a tap for one turn, since frame() clears it. pressed stays set
                // until the button is released.
                GameState.touched = GameState.touch.pressed = true;
            }

            public void mouseReleased(MouseEvent e) {
                GameState.touch.pressed = false;
            }

            public void mouseDragged(MouseEvent e) {
                GameState.touchX = e.getX();
                GameState.touchY = e.getY();
            }
        };
        canvas.addMouseListener(mouse);
        // mouseDragged only arrives through the motion listener; the plain mouse listener never
        // delivers drags.
        canvas.addMouseMotionListener(mouse);
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // This only ends the loop at its next turn; the exit comes after the loop, on the
                // main thread.
                running = false;
            }
        });
        window.add(canvas);
        window.setResizable(false);
        window.pack();
        window.setVisible(true);
        // The canvas must hold the focus for its key listener to receive keys.
        canvas.requestFocus();
        // The host and port come from -Dhost and -Dport, with localhost and 7001 when they are
        // absent.
        ServerConnection.instance().connect(System.getProperty("host", "localhost"), Integer.getInteger("port", 7001));
        CharCreateScreen.getInstance().enter(null);
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            canvas.paintFrame();
            // Sleeps the rest of a 50 ms turn, so 20 turns a second. A 30 ms turn sleeps 20 ms; a
            // 70 ms turn still sleeps 1 ms.
            Thread.sleep(Math.max(1, 50 - (System.currentTimeMillis() - start)));
        }
        // Once the window exists, the AWT threads would keep the process alive after the loop
        // ends.
        System.exit(0);
    }

    /**
     * One turn of the loop: the server's frames, the clocks, the keys and taps (to the popup over
     * the screen, if one is open), then the update of the screen.
     */
    public static void frame() throws Exception {
        // The server's frames are applied first, so input and update see this turn's state.
        ServerConnection.instance().apply();
        GameState.frameCounter++;
        GameState.now = System.currentTimeMillis();
        // The screen and popup are read once. If input opens a popup or switches screens, this
        // turn still updates the screen taken here.
        Resources screen = GameState.currentScreen;
        Popup popup = GameState.currentPopup;
        if (popup != null) {
            popup.handleInput();
            if (GameState.touched) {
                popup.handleTouch();
            }
            // A popup's own timers run only while it is open.
            popup.updateTimers();
        } else {
            screen.handleInput();
            if (GameState.touched) {
                screen.handleClick();
            }
        }
        // A tap is handled in one turn only, and it is cleared even when nothing took it.
        GameState.touched = false;
        // The screen keeps updating under an open popup; only its input is withheld.
        screen.update();
    }

    private void paintFrame() {
        java.awt.Graphics2D g2 = buffer.createGraphics();
        // Clearing to black each turn stops the last frame showing through where nothing draws.
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, Screen.width, Screen.height);
        Graphics g = new Graphics(g2);
        GameState.currentScreen.draw(g);
        if (GameState.currentPopup != null) {
            GameState.currentPopup.drawDialog(g);
        }
        g2.dispose();
        // This draws at once from the loop thread instead of waiting for an AWT repaint.
        paint(getGraphics());
    }

    public void paint(java.awt.Graphics g) {
        g.drawImage(buffer, 0, 0, null);
    }

    /**
     * Without this override, AWT's update clears the canvas before paint, which makes it flicker.
     */
    public void update(java.awt.Graphics g) {
        paint(g);
    }

    /** Fills {0}, {1}, ... with the given values. */
    public static String format(String text, String[] values) {
        for (int i = 0; i < values.length; i++) {
            // The braces are part of the pattern, so {1} never matches inside {10}. Placeholders
            // with no value stay as they are.
            text = text.replace("{" + i + "}", values[i]);
        }
        return text;
    }

    /**
     * Arrows are the direction keys 0 left, 1 up, 2 right, 3 down (in the world, with no panel or
     * popup open, they only walk, as keypad 1 and 3 are skills there); Enter is fire (5); the digit keys are the keypad
     * digits, except while a popup's text box takes them; F1 is the left soft key (40), F2 and
     * Escape the right one (41); F3 to F9 are the keys 10 to 16 (quick and the shortcuts).
     */
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        // VK_LEFT to VK_DOWN run left, up, right, down in a row, giving direction indices 0 to 3.
        if (code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN) {
            GameState.held[code - KeyEvent.VK_LEFT] = true;
            // held always follows the arrow. keyDown is set false in the world with no panel or
            // popup, so there the arrow only walks.
            GameState.keyDown[code - KeyEvent.VK_LEFT] = GameState.currentScreen != GameState.mainScreen || Effects.panel != null
                    || GameState.currentPopup != null;
        } else if (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9) {
            // Digits share indices 0 to 3 with the arrows, so digit 1 and the up arrow set the
            // same key. No digit press counts while a popup's text box is open.
            GameState.keyDown[code - KeyEvent.VK_0] = !typing();
        } else if (code >= KeyEvent.VK_NUMPAD0 && code <= KeyEvent.VK_NUMPAD9) {
            GameState.keyDown[code - KeyEvent.VK_NUMPAD0] = !typing();
        } else if (code >= KeyEvent.VK_F3 && code <= KeyEvent.VK_F9) {
            // F3 to F9 are consecutive key codes, giving keys 10 to 16.
            GameState.keyDown[10 + code - KeyEvent.VK_F3] = true;
        } else if (code == KeyEvent.VK_ENTER) {
            // Enter sets the same index as digit 5.
            GameState.keyDown[5] = true;
        } else if (code == KeyEvent.VK_F1) {
            GameState.keyDown[40] = true;
        } else if (code == KeyEvent.VK_F2 || code == KeyEvent.VK_ESCAPE) {
            GameState.keyDown[41] = true;
        }
    }

    public void keyReleased(KeyEvent e) {
        int code = e.getKeyCode();
        // Only the held arrows are released here; nothing in this class clears keyDown.
        if (code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN) {
            GameState.held[code - KeyEvent.VK_LEFT] = false;
        }
    }

    /** Letters, spaces and backspaces go to the text box of the screen, digits too to a popup's. */
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // && binds tighter than ||, so letters, spaces and backspaces always pass, and digits only
        // while typing().
        if (Character.isLetter(c) || c == ' ' || c == '\b' || Character.isDigit(c) && typing()) {
            ScrollBox.typed.append(c);
        }
    }

    private static boolean typing() {
        return GameState.currentPopup != null && GameState.currentPopup.input != null;
    }
}
