/*
 * Drives one monster actor each tick. updateMovement slides it along blocked tiles and pulls it
 * out of blocked ground. think sends it wandering or attacks nearby team-1 actors. setState picks
 * a scripted sequence by kind (1 to 4), updateState moves that sequence on through stage, phase
 * and timer, and checkTimeout ends it. frameCounter is zeroed by setState, counted by updateState
 * and read by checkTimeout, so a sequence only times out after updateState has run for it.
 */
package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class Monster extends Actor {
	/**
	 * Six rows of three coordinate pairs, filled by cinitclone and dropped by clears.
	 */
	public static short[][][] positions;
	public int pendingTicks = 0;
	private int idleTimer;
	private int spawnIndex;
	public int extraCount = 0;
	public int startX, startY;

	public ObjectList allInfo = new ObjectList("MainPlayer.vecAllInfo");
	public ObjectList allInfoParty = new ObjectList("MainPlayer.vecAllInfoParty");
	private int frameCounter;

	static {
		Static.regClass(82);
		cinitclone();
	}

	public static void cinitclone() {
		Monster.positions = new short[][][] {
				{ { 4, 11 }, { 16, 10 }, { 24, 10 } },
				{ { 9, 9 }, { 16, 7 }, { 23, 8 } },
				{ { 11, 9 }, { 20, 8 }, { 16, 7 } },
				{ { 7, 9 }, { 15, 13 }, { 24, 10 } },
				{ { 11, 11 }, { 16, 9 }, { 21, 12 } },
				{ { 10, 11 }, { 17, 10 }, { 23, 12 } } };
	}

	/**
	 * Runs only while no scripted sequence is active (kind 0).
	 */
	public final void updateMovement(boolean flag) {
		if (kind != 0) {
			return;
		}

		// Tile 1 at the next position counts as blocked; the side checks below treat tiles 0 and 2
		// as open.
		int i = GameState.map.tileAt(posX + velX, (posY + velY));
		if (i == 1) {
			i = GameState.map.indexAt(posX + velX, posY + velY);
			if (velY != 0) {
				// Blocked while moving vertically: turn left if the column is not the first and
				// the tile one tileSize to the left is open both at the next row and at the
				// current row. Otherwise try the same test to the right, and stop if both fail.
				if ((i % GameState.map.width) > 0 && ((GameState.map.tileAt(posX + velX - Settings.tileSize, posY + velY) == 0) || (GameState.map.tileAt(posX + velX - Settings.tileSize, posY + velY) == 2)) && ((GameState.map.tileAt(posX + velX - Settings.tileSize, posY) == 0) || (GameState.map.tileAt(posX + velX - Settings.tileSize, posY) == 2))) {
					velX = -moveSpeed;
					facing = 0;
					velY = 0;
				} else if ((i % GameState.map.width) < (GameState.map.width - 1) && ((GameState.map.tileAt(posX + velX + Settings.tileSize, posY + velY) == 0) || (GameState.map.tileAt(posX + velX + Settings.tileSize, posY + velY) == 2)) && ((GameState.map.tileAt(posX + velX + Settings.tileSize, posY) == 0) || (GameState.map.tileAt(posX + velX + Settings.tileSize, posY) == 2))) {
					velX = moveSpeed;
					facing = 2;
					velY = 0;
				} else {
					velY = 0;
				}
			} else if (velX != 0) {
				// Blocked while moving horizontally: try up, then down, using the same two-tile
				// test. velX is cleared whatever the result, and velY is already 0 in this branch,
				// so the monster stops when both fail.
				if ((((GameState.map.tileAt(posX + velX, posY + velY - Settings.tileSize) == 0) || (GameState.map.tileAt(posX + velX, posY + velY - Settings.tileSize) == 2)) && ((GameState.map.tileAt(posX, posY + velY - Settings.tileSize) == 0) || (GameState.map.tileAt(posX, posY + velY - Settings.tileSize) == 2)))) {
					velY = -moveSpeed;
					facing = 1;
				} else if (((GameState.map.tileAt(posX + velX, posY + velY + Settings.tileSize) == 0) || (GameState.map.tileAt(posX + velX, posY + velY + Settings.tileSize) == 2)) && ((GameState.map.tileAt(posX, posY + velY + Settings.tileSize) == 0) || (GameState.map.tileAt(posX, posY + velY + Settings.tileSize) == 2))) {
					velY = moveSpeed;
					facing = 3;
				}
				velX = 0;
			}

			// State 4 is kept even when all motion has stopped.
			if ((velX == 0) && (velY == 0) && (state != 4)) {
				state = 0;
			}
		} else if (Settings.mapType == 4) {
			Monster monster = this;

			// Only a monster whose companion carries its own uid takes part. Its companion is
			// steered with the same step as the monster.
			if ((monster.companion != null) && (monster.uid == monster.companion.id)) {
				monster.companion.setDestination(monster.velX, monster.velY);
				for (i = 0; i < Painter.actors.size(); ++i) {
					Actor actor;
					// Every other actor that owns its companion and passes the 50 by 50 overlap
					// test has its companion halted.
					if (((actor = (Actor) Painter.actors.get(i)) != monster) && (actor.companion != null) && (actor.uid == actor.companion.id)) {
						if (Actor.overlaps(actor.posX, actor.posY, 50, 50)) {
							actor.companion.setDestination(0, 0);
							if (Rng.aligned(monster.companion, actor.companion)) {
								// The monster stops only if it is heading toward the other actor
								// on its axis of motion. Moving away is still allowed. The loop
								// ends after the first stop.
								if ((monster.velX > 0 && monster.posX < actor.posX) || (monster.velX < 0 && monster.posX > actor.posX) || (monster.velY > 0 && monster.posY < actor.posY) || (monster.velY < 0 && monster.posY > actor.posY)) {
									if (monster.state != 4) {
										monster.state = 0;
									}
									monster.velX = 0;
									monster.velY = 0;
									break;
								}
							}
						}
					}
				}
			}
		}

		// Runs when the monster is motionless and Settings.isPassable accepts the tile under it.
		// It then searches outward for a tile of type 0 or 2 to move to.
		if ((velX == 0) && (velY == 0) && Settings.isPassable((i = GameState.map.tileAt(posX, posY)))) {
			// probe rings of growing radius until a tile of type 0 or 2 is found, then move there
			int j = 24, k = posX * 1000, l = posY * 1000, n = 0, probeY = 0, probeX = 0;

			while (probeY == 0) {
				probeX = (k + (j * Rng.cos(n)));
				probeY = (l + (j * Rng.sin(n)));

				// Probes with a negative coordinate are skipped. The loop exits only through the
				// break below.
				if ((probeX >= 0) && ((probeY) >= 0) && (((i = GameState.map.tileAt(probeX / 1000, probeY / 1000)) == 0) || (i == 2))) {
					posX = probeX / 1000;
					posY = probeY / 1000;
					resetMotion();
					break;
				}

				probeY = 0;

				// The angle advances 44 per probe, so one ring tries 0, 44, ... 352 (nine probes)
				// before the radius grows by 24.
				n += 44;
				if (n >= 360) {
					n = 0;
					j += 24;
				}
			}
		}
	}

	/**
	 * Clears velocity and makes the current position the destination. States 2 and 4 survive the
	 * reset.
	 */
	public void resetMotion() {
		velY = 0;
		velX = 0;
		destX = posX;
		destY = posY;
		if ((state != 2) && (state != 4)) {
			state = 0;
		}
	}

	/**
	 * State 2 marks the action as running; think checks this state before it picks a wander point.
	 */
	public final void startAction(Command action, ObjectList allInfos) {
		currentTask = new ActionTask(action, this, allInfos);
		activate();
		state = 2;
	}

	/**
	 * Any projectile still pending is cancelled first, so only the newest one is held in pending.
	 */
	public void sendAction(Action action, ObjectList allInfos) {
		if (pending != null) {
			pending.cancel();
		}
		moveQueue.add(pending = new Projectile(this, allInfos, action));
	}

	public void think() {
		// The check comes up once every 75 frames, shifted by phaseOffset, and passes only if
		// Rng.random(3) returns 0. It then takes a random wander point as the new destination.
		if ((((GameState.frameCounter + phaseOffset) % 75) == 0) && (Rng.random(3) == 0) && (state != 2) && (pending != null)) {
			int index = Rng.random(wanderPoints.length);
			destX = wanderPoints[index][0];
			destY = wanderPoints[index][1];
			return;
		}

		// The counter is reset once it passes 80, so the attack scan runs on every 81st call. This
		// only happens when spawnKeys exist.
		idleTimer++;
		if ((idleTimer > 80) && (spawnKeys != null)) {
			idleTimer = 0;
			destX = this.posX;
			destY = this.posY;

			// This local list hides the allInfo field. A fresh list is built for each scan.
			ObjectList allInfo = new ObjectList();
			for (int i = 0; i < Painter.actors.size(); ++i) {
				Actor actor = (Actor) Painter.actors.get(i);
				// The first team-1 actor within LocalPlayer.attackRange is the one attacked. For
				// hitWidth 40 and hitHeight 60 the damage values are 4, 56, 0.
				if ((Actor.distance(this.posX, this.posY, actor.posX, actor.posY) < LocalPlayer.attackRange) && (actor.team == 1)) {
					HitTarget hit;
					(hit = new HitTarget(actor.uid, actor.team)).setDamage((actor.hitWidth / 10), (actor.hitHeight) - (actor.hitWidth / 10), 0);
					allInfo.add(hit);
					sendAction(new Action((short) -1, spawnKeys[spawnIndex]), allInfo);

					// spawnKeys are used in turn and wrap to the first key after the last.
					if (++spawnIndex >= spawnKeys.length) {
						spawnIndex = 0;
					}
					return;
				}
			}
		}
	}

	public final void updateState() {
		Monster monster;

		// Kinds 1 and 3 wait until near the target, then hop onto it. Kinds 2 and 4 drop onto the
		// target, then walk home.
		if (kind == 1) {
			if (stage == 0) {
				if ((monster = this).state == 5) {
					if (monster.phase < 2) {
						// Hop height by phase: 0→5, 1→10, 2 and 3→12, 4→7, 5→2.
						monster.bob = (5 * (monster.phase + 1));
					} else if ((monster.phase == 2) || (monster.phase == 3)) {
						monster.bob = 12;
					} else if (monster.phase > 3) {
						monster.bob = (12 - (5 * (monster.phase - 3)));
					}

					// The hop lands at phase 6: the monster snaps to the target and takes back the
					// companion whose id matches its uid. If no such companion exists it is
					// removed.
					if (monster.phase == 6) {
						monster.posX = monster.targetX;
						monster.posY = monster.targetY;
						monster.destX = monster.posX;
						monster.destY = monster.posY;
						monster.bob = 0;
						monster.state = 0;
						monster.velX = 0;
						monster.velY = 0;
						monster.stage = 1;
						monster.setAnimation(3, 3);

						for (int i = 0; i < Painter.companions.size(); ++i) {
							Companion companion;

							if ((companion = (Companion) Painter.companions.get(i)).id == monster.uid) {
								companion.released = false;
								monster.companion = companion;
								break;
							}
						}

						if (monster.companion == null) {
							monster.markDone();
						}
					}

					monster.animState = 2;
					monster.facing = 2;
				} else {
					// The timer counts only while not hopping, so after landing it starts from the
					// zero set here.
					monster.timer++;
					if ((monster.enemy == null) && ((Actor.distance(monster.posX, monster.posY, monster.targetX, monster.targetY) <= 48) || (monster.timer > 40))) {
						// Each hop step is one sixth of the remaining offset. An offset of (60,
						// -30) gives a step of (10, -5).
						monster.velX = (monster.targetX - monster.posX) / 6;
						monster.velY = (monster.targetY - monster.posY) / 6;
						monster.phase = 0;
						monster.state = 5;
						monster.animState = 2;
						monster.facing = 2;
						monster.timer = 0;
					}
				}
			} else if (stage == 1) {
				monster = this;
				monster.timer++;
				// After landing, the monster walks 120 to the right at tick 20 and is removed at
				// tick 50.
				if (monster.timer == 20) {
					monster.setDestination((monster.posX + 120), monster.posY);
				}

				if (monster.timer == 50) {
					monster.markDone();
				}
			}
		} else if (kind == 2) {
			if (stage == 0) {
				if ((monster = this).state == 5) {
					// The drop ends at phase 5. The monster then plays animation 7 and heads back
					// to homeX and homeY.
					if (monster.phase == 5) {
						monster.bob = 0;
						monster.state = 0;
						monster.velX = 0;
						monster.velY = 0;
						monster.stage = 1;
						monster.setAnimation(7, 7);
						monster.setDestination(monster.homeX, monster.homeY);
					} else if (monster.phase < 2) {
						monster.bob = (5 * (monster.phase + 1));
					} else if ((monster.phase == 2) || (monster.phase == 3)) {
						monster.bob = 12;
					} else if (monster.phase > 3) {
						monster.bob = (12 - (5 * (monster.phase - 3)));
					}
				} else if (monster.enemy == null) {
					monster.timer++;
					// Starts the drop when within 72 of the target or after 10 ticks with no
					// enemy. The companion is released at the start.
					if ((Actor.distance(monster.posX, monster.posY, monster.targetX, monster.targetY) <= 72) || (monster.timer >= 10)) {
						monster.velX = 0;
						monster.velY = 6;
						monster.phase = 0;
						monster.state = 5;
						monster.animState = 2;
						monster.facing = 2;

						if (monster.companion != null) {
							Painter.release(monster.companion, true);
							monster.companion = null;
						}
					}
				}
			}

			else if ((stage == 1) && (monster = this).enemy == null) {
				// Within 48 of home the sequence ends and normal movement resumes.
				if (Actor.distance(monster.posX, monster.posY, monster.homeX, monster.homeY) <= 48) {
					monster.kind = 0;
				}
			}
		} else if (kind == 3) {
			if (stage == 0) {
				if ((monster = this).state == 5) {
					if (monster.phase < 2) {
						monster.bob = 5 * (monster.phase + 1);
					} else if ((monster.phase == 2) || (monster.phase == 3)) {
						monster.bob = 12;
					} else if (monster.bob > 3) {
						monster.bob = 12 - (5 * (monster.phase - 3));
					}

					if (monster.phase == 6) {
						monster.posX = monster.targetX;
						monster.posY = monster.targetY;
						monster.destX = monster.posX;
						monster.destY = monster.posY;
						monster.bob = 0;
						monster.state = 0;
						monster.velX = 0;
						monster.velY = 0;
						monster.stage = 1;
						monster.setAnimation(3, 3);

						for (int i = 0; i < Painter.companions.size(); ++i) {
							Companion companion;

							if ((companion = (Companion) Painter.companions.get(i)).id == monster.uid) {
								companion.released = false;
								monster.companion = companion;
								break;
							}
						}

						if (monster.companion == null) {
							monster.markDone();
						}
					}

					monster.animState = 2;
					monster.facing = 2;
				} else {
					monster.timer++;
					// Same as kind 1, but the hop is triggered from 72 instead of 48.
					if ((monster.enemy == null) && ((Actor.distance(monster.posX, monster.posY, monster.targetX, monster.targetY) <= 72) || (monster.timer > 40))) {
						monster.velX = (monster.targetX - monster.posX) / 6;
						monster.velY = (monster.targetY - monster.posY) / 6;
						monster.phase = 0;
						monster.state = 5;
						monster.animState = 2;
						monster.facing = 2;
						monster.timer = 0;
					}
				}
			} else if (stage == 1) {
				monster = this;
				monster.timer++;
				if (monster.timer == 20) {
					monster.setDestination((monster.posX + 120), monster.posY);
				}

				if (monster.timer == 50) {
					monster.markDone();
				}
			}
		} else if (kind == 4) {
			if (stage == 0) {
				if ((monster = this).state == 5) {
					if (monster.phase < 2) {
						monster.bob = 5 * (monster.phase + 1);
					} else if ((monster.phase == 2) || (monster.phase == 3)) {
						monster.bob = 12;
					} else if (monster.bob > 3) {
						monster.bob = 12 - (5 * (monster.phase - 3));
					}

					if (monster.phase == 5) {
						monster.bob = 0;
						monster.state = 0;
						monster.velX = 0;
						monster.velY = 0;
						monster.stage = 1;
						monster.setAnimation(7, 7);
						monster.setDestination(monster.homeX, monster.homeY);
					}
				} else if (monster.enemy == null) {
					// Kind 4 starts only by distance, with no timeout, and moves upward (velY -12)
					// instead of downward.
					if (Actor.distance(monster.posX, monster.posY, monster.targetX, monster.targetY) <= 48) {
						monster.velX = 0;
						monster.velY = -12;
						monster.phase = 0;
						monster.state = 5;
						monster.animState = 2;
						monster.facing = 2;

						if (monster.companion != null) {
							Painter.release(monster.companion, true);
							monster.companion = null;
						}
					}
				}
			} else if ((stage == 1) && (monster = this).enemy == null) {
				if (Actor.distance(monster.posX, monster.posY, monster.homeX, monster.homeY) <= 48) {
					monster.kind = 0;
				}
			}
		}

		// Counts every call, whatever the kind, for checkTimeout.
		++frameCounter;
	}

	/**
	 * Resets the sequence fields before the branch for the new kind.
	 */
	public final void setState(byte type, int targetX, int targetY) {
		kind = type;
		timer = 0;
		enemy = null;
		stage = 0;
		this.targetX = 0;
		this.targetY = 0;
		frameCounter = 0;

		if (kind == 1) {
			for (int i = 0; i < Painter.companions.size(); ++i) {
				Companion companion;

				// The target is the matching companion's position, shifted by its radius away from
				// the side it faces. At x 200 with radius 16 and facing 2, targetX is 184.
				if ((companion = (Companion) Painter.companions.get(i)).id == uid) {
					this.targetX = companion.x;
					this.targetX -= (companion.facing == 2) ? companion.radius : -companion.radius;
					this.targetY = companion.y;
					break;
				}
			}

			// If no companion matched, the targets are still 0 and the monster is removed at once.
			if ((this.targetX == 0) || (this.targetY == 0)) {
				markDone();
				kind = 0;
				return;
			} else {
				placeBeside();
				return;
			}
		}

		// Saves the current position as home, places the monster 80 to the left of the target and
		// gives it a new companion. Any listed companion with the same uid is then taken out of
		// Painter.companions.
		if (kind == 2) {
			this.targetX = targetX;
			this.targetY = targetY;
			homeX = posX;
			homeY = posY;
			posY = this.targetY;
			posX = (this.targetX) - 80;
			companion = new Companion(uid, posX, posY, 0, (byte) this.animState);
			companion.setSize(sizeX, sizeY);
			snapToTarget();

			Companion companion;
			for (int i = 0; i < Painter.companions.size(); ++i) {
				if ((companion = (Companion) Painter.companions.get(i)).id == uid) {
					Painter.companions.remove(companion);
					break;
				}
			}

			setAnimation(3, 3);
			hitCount = 4;
			return;
		}

		if (kind == 3) {
			for (int i = 0; i < Painter.companions.size(); ++i) {
				Companion companion;

				if ((companion = (Companion) Painter.companions.get(i)).id == uid) {
					this.targetX = companion.x;
					this.targetX -= ((companion.facing == 2) ? companion.radius : -companion.radius);
					this.targetY = companion.y;
					break;
				}
			}

			if ((this.targetX == 0) || (this.targetY == 0)) {
				markDone();
				kind = 0;
				return;
			} else {
				placeBeside();
				return;
			}
		}

		if (kind == 4) {
			this.targetX = targetX;
			this.targetY = targetY;
			homeX = posX;
			homeY = posY;
			posY = this.targetY;
			posX = (this.targetX) - 80;
			snapToTarget();
			companion = new Companion(uid, posX, posY, 0, (byte) this.animState);
			companion.setSize(sizeX, sizeY);
			Companion companion;

			for (int i = 0; i < Painter.companions.size(); ++i) {
				if ((companion = (Companion) Painter.companions.get(i)).id == uid) {
					Painter.companions.remove(companion);
					break;
				}
			}

			setAnimation(3, 3);
			hitCount = 4;
			return;
		}
	}

	public final void checkTimeout() {
		// A sequence holding a companion ends after 120 updateState calls, except on map type 4.
		if ((companion != null) && (Settings.mapType != 4) && (frameCounter > 120)) {
			// Hopping kinds are removed; dropping kinds lose the companion and switch to animation
			// 7. In every case kind goes back to 0.
			if ((kind == 1) || (kind == 3)) {
				markDone();
			} else if ((kind == 2) || (kind == 4)) {
				setAnimation(7, 7);
				companion = null;
				frameCounter = 0;
			}

			kind = 0;
		}
	}

	public void snapToTarget() {
		destX = targetX;
		destY = targetY;
	}

	public void markDone() {
		removed = true;
	}

	/**
	 * Kind 1 aims 24 left and 12 lower in y than the target. Kind 3 aims 24 left and 12 higher in
	 * y.
	 */
	public void placeBeside() {
		if (kind == 1) {
			destX = targetX - 24;
			destY = targetY - 12;
			return;
		} else if (kind == 3) {
			destX = targetX - 24;
			destY = targetY + 12;
		}
	}

	public void setDestination(int x, int y) {
		destX = x;
		destY = y;
	}

	/**
	 * Returns null until the map is loaded.
	 */
	public final LocalPlayer getMainPlayer() {
		if (GameState.map.isLoaded()) {
			return Painter.player;
		} else {
			return null;
		}
	}

	/**
	 * cinitclone must run again before positions is read after this call.
	 */
	public static void clears() {
		Monster.positions = null;
	}
}
