package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/** The world screen: the map, the actors by depth, the HUD and the soft keys. */
public class MainScreen extends Resources {

    public Button botLeftCommand;
    public Button botRightCommand;
    public Button centerCommand;
    public Button chatCommand;
    public Button cutsceneLeftCommand;
    public Button cutsceneRightCommand;
    public Button extraCommand;
    public Button leftCommand;
    public Button mapCommand;
    public Button menuCommand;
    public Button quickCommand;
    public Button reviveCommand;
    public Button rightCommand;
    public Button talkCommand;
    public Button attackCommand;
    // Monsters the server has placed, {id, x, y, template id}, waiting for their template
    public static ObjectList pendingMonsters = new ObjectList();

    /**
     * The command ids match the cases of handleCommand. Menu and chat start on the left and right
     * soft keys.
     */
    public MainScreen() {
        menuCommand = new Button(Texts.menuLabel, 1, this);
        chatCommand = new Button(Texts.chatLabel, 2, this);
        mapCommand = new Button(Texts.mapLabel, 3, this);
        quickCommand = new Button(Texts.quickLabel, 4, this);
        reviveCommand = new Button(Texts.reviveLabel, 5, this);
        attackCommand = new Button(Texts.attackLabel, 6, this);
        extraCommand = new Button(Texts.itemsLabel, 7, this);
        talkCommand = new Button(Texts.talkLabel, 8, this);
        botLeftCommand = menuCommand;
        botRightCommand = chatCommand;
        // One skip button serves both cut-scene soft keys.
        cutsceneLeftCommand = cutsceneRightCommand = new Button(Texts.skipLabel, 9, this);
        leftCommand = menuCommand;
        rightCommand = chatCommand;
    }

    /**
     * Puts the player on the map in the world the server sent and shows it. The player walks
     * 4 px a tick.
     */
    public static void enterWorld(int mapId, int mapType, short uid, String name, int x, int y, int hp, int mp) throws Exception {
        Settings.mapType = mapType;
        // The map is loaded first, so if it throws, the old player and actors stay as they were.
        GameState.map = TileMap.load(mapId);
        LocalPlayer player = new LocalPlayer();
        player.uid = uid;
        player.name = name;
        // The destination equals the position, so the player starts standing still.
        player.posX = player.destX = x;
        player.posY = player.destY = y;
        player.hp = hp;
        player.mp = mp;
        player.moveSpeed = 4;
        player.verticalSpeed = 3;
        // Map type 4 gives the player a ship, placed where the player starts.
        if (mapType == 4) {
            player.ship = new ShipSprite(uid, x, y, 0, (byte) player.facing);
        }
        // A race or camera lock left over from the last map is ended here.
        LaneRace.running = CameraMode.locked = false;
        LocalPlayer.started = false;
        // The new player is set before the fresh actor list, which holds the player first.
        Painter.player = player;
        Painter.actors = new ObjectList();
        Painter.actors.add(player);
        Painter.companions = new ObjectList();
        Painter.skillEffects = new ObjectList();
        Painter.target = null;
        // Monsters still waiting from the old map are dropped.
        pendingMonsters.removeAllElements();
        GameState.autoEnabled = true;
        GameState.itemBar = new ObjectList();
        GameState.minimap = new Minimap();
        // A fresh world screen is made each time and entered from whichever screen is current.
        GameState.mainScreen = new MainScreen();
        GameState.mainScreen.enter(GameState.currentScreen);
    }

    /** Another player, who attacks monsters near it with its skill. */
    public static void addOtherPlayer(short uid, String name, int x, int y, short skill) {
        Monster other = new Monster();
        other.spawnKeys = new short[] {skill};
        other.uid = uid;
        other.name = name;
        other.posX = other.destX = x;
        other.posY = other.destY = y;
        // Other players always start here with 100 of 100 hp.
        other.hp = other.maxHp = 100;
        other.moveSpeed = 4;
        // The appearance is the uid followed by the parts 5, 6 and 7.
        other.appearance = new short[] {uid, 5, 6, 7};
        // Once it has a move of its own it wanders, as the player on a bot map, between the map's spawn points
        other.wanderPoints = new int[Actor.spawnPoints.length][];
        for (int i = 0; i < Actor.spawnPoints.length; i++) {
            // This is the centre of the tile in pixels: tile 3 with 16 px tiles gives 3 * 16 + 8 =
            // 56.
            other.wanderPoints[i] = new int[] {Actor.spawnPoints[i][0] * Settings.tileSize + Settings.tileSize / 2,
                    Actor.spawnPoints[i][1] * Settings.tileSize + Settings.tileSize / 2};
        }
        if (Settings.mapType == 4) {
            other.ship = new ShipSprite(uid, x, y, 0, (byte) 0);
        }
        Painter.actors.add(other);
    }

    public static void addCharacter(String name, String title, short classType, int x, int y, byte renderMode, byte sprite, byte frames, byte stateCode) {
        // x and y are cast to short, so a value above 32767 wraps to a negative one.
        Creature character = new Creature(name, title, classType, (short) x, (short) y, (byte) 0, (byte) 0, renderMode);
        character.setAppearance(sprite, frames);
        character.stateCode = stateCode;
        // Characters are type 2: first choice as a target, never fought
        character.actorType = 2;
        Painter.actors.add(character);
    }

    /** Loot lying on the map: actor type 3, 4, 5 or 7 with its sub-type. */
    public static void addLoot(short uid, byte type, byte subType, int x, int y) {
        Actor loot = new Actor();
        loot.uid = uid;
        loot.actorType = type;
        loot.subType = subType;
        loot.posX = loot.destX = x;
        loot.posY = loot.destY = y;
        Painter.actors.add(loot);
    }

    public static Creature findCharacter(short classType) {
        for (int i = 0; i < Painter.actors.size(); i++) {
            // Matched on slotId against the class type given; the first match wins.
            if (Painter.actors.get(i) instanceof Creature && ((Creature) Painter.actors.get(i)).slotId == classType) {
                return (Creature) Painter.actors.get(i);
            }
        }
        return null;
    }

    /** The character is chosen: it becomes the focused one and reacts. */
    static void choose(Creature character) {
        Effects.focused = character;
        // The focus is set first, so Effects.focused already holds the character during interact.
        character.interact();
    }

    /** A skill of the skill list, or an item of the inventory, put into a place of the bar. */
    public static void setBarSlot(int slot, short skillId, short itemId) {
        // The skill is set first and then every inventory item with the id, so setSlot can be
        // called several times for one slot.
        SkillInfo skill = SkillInfo.get(skillId);
        if (skill != null) {
            SkillEffect effect = new SkillEffect(skill.animId, skillId);
            effect.cooldownId = skill.cooldownId;
            // Skills of category 2 are marked for quick use.
            effect.quickUse = skill.category == 2;
            LocalPlayer.setSlot(slot, effect, null);
        }
        for (int i = 0; i < LocalPlayer.inventory.size(); i++) {
            if (((Item) LocalPlayer.inventory.get(i)).itemId == itemId) {
                LocalPlayer.setSlot(slot, null, (Item) LocalPlayer.inventory.get(i));
            }
        }
    }

    /** The player's hp and mp; hp above 0 brings a dead player back. */
    public static void setHp(int hp, int mp) {
        LocalPlayer player = Painter.player;
        player.hp = hp;
        player.mp = mp;
        // Only a dead player (state 4) is revived. Setting hp to 0 here does not kill.
        if (hp > 0 && player.state == 4) {
            player.state = 0;
            // The death timer restarts, so a later death counts again from 0.
            player.deathTicks = 0;
            player.isGhost = LocalPlayer.ghostMode = false;
            // Back to the anchor auto-play fought from
            LocalPlayer.aiPhase = 0;
        }
    }

    /**
     * Menu offers the options and the friend list, chat opens the message box to all, map tells
     * the map, quick uses the best skill, extra shows the items, talk speaks to the targeted
     * character, skip ends a cut scene, revive asks the server to bring the player back and
     * attack uses the first slot on the target.
     */
    public void handleCommand(int cmd, int arg) {
        // Commands 10 and 11 come from the menu popup that this case opens.
        if (cmd == 1) {
            ObjectList menu = new ObjectList();
            menu.add(new Button(Texts.optionsLabel, 10, this));
            menu.add(new Button(Texts.titleText, 11, this));
            Popup.dialog(Texts.menuLabel, menu);
        } else if (cmd == 10) {
            // The menu popup is closed before the options panel opens.
            GameState.clearPopup();
            OptionPanel options = new OptionPanel();
            options.initialize();
            options.open(0);
        } else if (cmd == 11) {
            // A new friend list is built each time, with this screen as the one to go back to.
            new FriendList().onEnter(this);
        } else if (cmd == 2) {
            GameState.popupScreen.setup(Texts.allLabel, "", "", (byte) 0, true);
            GameState.popupScreen.showFrom(this);
        } else if (cmd == 3) {
            GameState.showDialog(Texts.mapLabel + " " + GameState.map.mapId, null, false);
        } else if (cmd == 4) {
            Painter.player.maxSkills();
        } else if (cmd == 7) {
            GameState.inventoryScreen.show(this);
        } else if (cmd == 8 && Painter.target instanceof Creature) {
            choose((Creature) Painter.target);
        } else if (cmd == 9) {
            Painter.cutsceneState = 0;
        } else if (cmd == 5) {
            ServerConnection.instance().sendRevive((byte) 0);
        } else if (cmd == 6) {
            // Slot 0 is the first place on the bar.
            Painter.player.useSkillSlot(0);
        }
    }

    /** Shows the world again, with no popup over it. */
    public void activate() {
        GameState.clearPopup();
        enter(previous);
    }

    /**
     * Fire next to a character (within two tiles) chooses it, while the player lives; other keys
     * go to the player, but to neither while a panel is open or a race steers the ship.
     */
    public void handleInput() {
        // An open panel or a running race takes all keys. Taps still reach an open panel through
        // handleClick.
        if (Effects.panel != null || LaneRace.running) {
            return;
        }
        // Taking key 5 ends the loop, so only the first character in reach is chosen. Two tiles
        // are 32 px when tiles are 16 px.
        for (int i = 0; i < Painter.actors.size() && GameState.keyDown[5] && Painter.player.state != 4; i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            if (actor instanceof Creature && Actor.distance(actor.posX, actor.posY, Painter.player.posX, Painter.player.posY) <= 2 * Settings.tileSize) {
                GameState.consumeKey(5);
                choose((Creature) actor);
            }
        }
        // The player's own keys run menu and chat; soft keys turned to other commands run those
        if (GameState.keyDown[40] && leftCommand != null && leftCommand != menuCommand) {
            GameState.consumeKey(40);
            leftCommand.execute();
        }
        if (GameState.keyDown[41] && rightCommand != null && rightCommand != chatCommand) {
            GameState.consumeKey(41);
            rightCommand.execute();
        }
        // Any keys still down after these go to the player.
        Painter.player.handleInput();
    }

    /**
     * A tap goes to the open panel; on a soft-key label it runs the middle command, or is the left
     * or right soft key (keys 12 and 13 in touch mode); else on a character it chooses it.
     */
    public void handleClick() {
        if (Effects.panel != null) {
            Effects.panel.handleTouch();
            return;
        }
        // The bottom 20 px of the screen are the soft-key strip.
        if (GameState.touchY >= Screen.height - 20) {
            // This finds which third of the width was tapped: x 100 on a 240 px screen gives 100 *
            // 3 / 240 = 1, the middle.
            int third = GameState.touchX * 3 / Screen.width;
            if (third == 1 && centerCommand != null) {
                centerCommand.execute();
            } else if (third != 1) {
                // The key is set as if pressed and handled on the next input pass: 12 or 13 in
                // touch mode, 40 or 41 otherwise.
                GameState.keyDown[third == 0 ? (GameState.touchMode ? 12 : 40) : GameState.touchMode ? 13 : 41] = true;
            }
            // A tap on the strip never reaches the actors.
            return;
        }
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            // The hit box is 24 x 32 above the actor's feet, moved into screen coordinates by the
            // camera.
            if (actor instanceof Creature && GameState.isInside(actor.posX - 12 - camera.x, actor.posY - 32 - camera.y, 24, 32)) {
                choose((Creature) actor);
            }
        }
    }

    /**
     * The monsters whose template has come are placed, every actor is updated and those done
     * with are taken off, the effects run, and the player walks.
     */
    public void update() {
        // A monster whose template has not come stays queued for a later update.
        for (int i = 0; i < pendingMonsters.size(); i++) {
            short[] spot = (short[]) pendingMonsters.get(i);
            MonsterActor monster = MonsterActor.create(spot[0], spot[1], spot[2], spot[3]);
            if (monster != null) {
                Painter.actors.add(monster);
                // i-- makes the entry that moved into this index get checked too.
                pendingMonsters.removeAt(i--);
            }
        }
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            // removed is checked after update, so an actor removed during its own update is taken
            // off at once.
            actor.update();
            if (actor.removed) {
                Painter.actors.removeAt(i--);
            }
        }
        // The queued action: the player goes to its target and uses the bar's first place on it
        PlayerAction queued = Painter.player.pendingAction;
        if (queued != null) {
            // The action is cleared before use, so one queued during the attack waits for the next
            // update.
            Painter.player.pendingAction = null;
            queued.target.attackWithSlot(0);
        }
        for (int i = 0; i < Painter.skillEffects.size(); i++) {
            TimedEffect effect = (TimedEffect) Painter.skillEffects.get(i);
            effect.animate();
            if (effect.finished) {
                Painter.skillEffects.removeAt(i--);
            }
        }
        // During a race patrolMove steers the ship and the companion is not updated.
        if (LaneRace.running) {
            LaneRace.update();
            Painter.player.patrolMove();
        } else {
            Painter.player.updateCompanion();
        }
        Painter.player.tickCounter();
        if (Effects.panel != null) {
            Effects.panel.update();
        }
    }

    public void draw(Graphics g) {
        // The world is drawn in map coordinates. The translate is undone before the HUD.
        g.translate(-camera.x, -camera.y);
        GameState.map.draw(g);
        if (LaneRace.running) {
            LaneRace.draw(g);
        }
        for (int i = 0; i < Painter.companions.size(); i++) {
            Companion parked = (Companion) Painter.companions.get(i);
            // Only released companions stand on their own; the others are not drawn here.
            if (parked.released) {
                parked.draw(g);
            }
        }
        // This is an insertion sort by posY, so lower actors are drawn over higher ones. Actors
        // with equal posY keep their list order.
        ObjectList byDepth = new ObjectList();
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            int at = byDepth.size();
            while (at > 0 && ((Actor) byDepth.get(at - 1)).posY > actor.posY) {
                at--;
            }
            byDepth.insertElementAt(actor, at);
        }
        for (int i = 0; i < byDepth.size(); i++) {
            ((Actor) byDepth.get(i)).draw(g);
        }
        Painter.player.drawOverlay(g);
        if (Painter.target != null) {
            g.setColor(0xFFE040);
            // A 6 px marker 52 px above the target's feet.
            g.fillRect(Painter.target.posX - 3, Painter.target.posY - 52, 6, 6);
        }
        for (int i = 0; i < Painter.skillEffects.size(); i++) {
            TimedEffect effect = (TimedEffect) Painter.skillEffects.get(i);
            effect.drawAt(g, effect.x, effect.y);
        }
        // Back to screen coordinates for the HUD, minimap and soft keys.
        g.translate(camera.x, camera.y);
        drawHud(g);
        GameState.minimap.draw(g, GameState.map);
        drawSoftKeys(g);
        if (Effects.panel != null) {
            Effects.panel.draw(g);
            // The panel may clip, so the full screen is restored for the message.
            g.setClip(0, 0, Screen.width, Screen.height);
        }
        // The message is drawn last, over everything.
        GameState.draw(g);
    }

    /** The player's hp and mp bars, and the counter while it runs. */
    private void drawHud(Graphics g) {
        LocalPlayer player = Painter.player;
        g.setColor(0x400000);
        g.fillRect(4, 4, 60, 5);
        g.fillRect(4, 11, 60, 5);
        g.setColor(0xE04040);
        // A full bar is 60 px, so 30 of 120 hp draws 15 px. maxHp and maxMp must not be 0.
        g.fillRect(4, 4, player.hp * 60 / player.maxHp, 5);
        g.setColor(0x4060E0);
        g.fillRect(4, 11, player.mp * 60 / player.maxMp, 5);
        for (int i = 0; i < GameState.itemBar.size(); i++) {
            Item item = (Item) GameState.itemBar.get(i);
            g.setColor(0x806020);
            g.fillRect(70 + 16 * i, 4, 14, 12);
            // Whole seconds left, rounded down: 2500 ms shows 2.
            com.silvershield.haitacPW.Fonts.small.drawString(g, "" + Cooldown.get(item.cooldownId).remaining / 1000, 77 + 16 * i, 4, 2);
        }
        for (int slot = 0; slot < 5; slot++) {
            // The five slots of the current weapon group.
            Slot entry = LocalPlayer.skillSlots[LocalPlayer.weaponGroup][slot];
            // A skill still cooling down darkens its slot; an item never does.
            g.setColor(entry.skill != null && !Cooldown.get(entry.skill.cooldownId).isReady() ? 0x402020 : 0x303030);
            g.fillRect(Screen.centerX - 60 + 24 * slot, Screen.height - 40, 22, 20);
            // A skill's name wins over an item's, and an empty slot gets no label.
            String label = entry.skill != null ? Item.lookup(entry.skill.skillId).name : entry.item != null ? entry.item.name : "";
            com.silvershield.haitacPW.Fonts.small.drawString(g, label, Screen.centerX - 49 + 24 * slot, Screen.height - 36, 2);
        }
        if (player.cooldownSeconds > 0) {
            com.silvershield.haitacPW.Fonts.label.drawString(g, "" + player.cooldownSeconds, Screen.centerX, 4, 2);
        }
    }

    private void drawSoftKeys(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, Screen.height - 18, Screen.width, 18);
        // The order gives the soft-key place: 0 is the middle, 1 the right and 2 the left.
        Button[] keys = {centerCommand, rightCommand, leftCommand};
        for (int place = 0; place < 3; place++) {
            if (keys[place] != null) {
                Panel.drawSoftKey(g, keys[place].label, place);
            }
        }
    }
}
