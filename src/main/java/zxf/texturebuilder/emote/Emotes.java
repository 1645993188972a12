/*
 * Tracks which emote each entity is doing and since when. The local player's emote is held in
 * current and startMs, and a preview overrides it for that player; other players' emotes are held
 * in OTHERS, keyed by UUID and fed by remote(); emote wheel entries use negative ids. runningFor
 * turns an entity id into an emote and a start time, and time, pose and both particle methods read
 * through it. play saves the view setting on first use, switches it and publishes; stop restores
 * it and publishes null. tick prunes stale remote entries, spawns particles, then ends or adjusts
 * the local emote.
 */
package zxf.texturebuilder.emote;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2392;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_5498;
import net.minecraft.class_591;

import zxf.texturebuilder.cosmetics.CosmeticSync;

/**
 * 谁正在做哪个表情。本地的自己管，远端的靠收到的广播。
 */
public final class Emotes {
	private Emotes() {}

	private static Emote current;
	private static long startMs;
	/**
	 * Saved by the first play of a run and restored by stop; tick drops it without restoring when
	 * the player or world is gone.
	 */
	private static class_5498 before;

	private record Running(Emote emote, long startMs) {
	}

	private static final Map<UUID, Running> OTHERS = new ConcurrentHashMap<>();
	/**
	 * Remote entries older than this are removed in tick. The stored start is the local time when
	 * remote() was called.
	 */
	private static final long MAX_REMOTE_MS = 60_000;

	private static Emote preview;
	private static long previewStart;

	public static final int WHEEL_ID_BASE = -100000;

	public static Emote current() {
		return current;
	}

	/**
	 * 预览某个表情。它和 current 不一样：不广播，也不改视角。
	 */
	public static void preview(Emote emote) {
		// The clock resets only when the emote changes, so calling this every frame with the same
		// emote keeps the animation going; preview(null) lets runningFor fall back to current.
		if (emote != preview) {
			preview = emote;
			previewStart = System.currentTimeMillis();
		}
	}

	public static Emote running(int entityId) {
		Running running = runningFor(entityId);
		return running == null ? null : running.emote();
	}

	//转盘上的表情也算在演：负数 id = -100000 - ordinal，不会和真实的实体 id 撞上。
	private static long wheelStart = System.currentTimeMillis();

	public static int wheelId(Emote emote) {
		// Ordinal 3 maps to -100003.
		return WHEEL_ID_BASE - emote.ordinal();
	}

	public static boolean isWheelId(int id) {
		// With N emotes the valid range is -100000-(N-1) through -100000; with 10 emotes that is
		// -100009 to -100000.
		return id <= WHEEL_ID_BASE && id > WHEEL_ID_BASE - Emote.values().length;
	}

	//把转盘上表情的计时拨回 0。
	public static void resetWheelClock() {
		wheelStart = System.currentTimeMillis();
	}

	private static Running runningFor(int entityId) {
		if (isWheelId(entityId)) {
			// Inverts wheelId: -100000 - (-100003) = 3. Every wheel entry shares wheelStart, so
			// resetWheelClock restarts all of them.
			return new Running(Emote.values()[WHEEL_ID_BASE - entityId], wheelStart);
		}
		var client = class_310.method_1551();
		if (client.field_1724 == null || client.field_1687 == null) {
			return null;
		}
		// For the local player, a preview takes precedence over current.
		if (client.field_1724.method_5628() == entityId) {
			if (preview != null) {
				return new Running(preview, previewStart);
			}
			return current == null ? null : new Running(current, startMs);
		}
		// Skips the entity lookup when nobody else is emoting.
		if (OTHERS.isEmpty()) {
			return null;
		}
		class_1297 entity = client.field_1687.method_8469(entityId);
		// Remote entries are keyed by UUID, so the id goes through the world's entity to find the
		// key; an entity that is not loaded gives null.
		return entity == null ? null : OTHERS.get(entity.method_5667());
	}

	/**
	 * 自己做这个表情：切到第三人称，并广播出去。
	 */
	public static void play(Emote emote) {
		var client = class_310.method_1551();
		if (client.field_1724 == null) {
			return;
		}
		//只在第一次进入时记下原本的视角，连着换表情时不覆盖
		if (current == null) {
			before = client.field_1690.method_31044();
		}
		current = emote;
		// The clock restarts even when the same emote is played again.
		startMs = System.currentTimeMillis();
		client.field_1690.method_31043(class_5498.field_26666);
		CosmeticSync.publishEmote(emote);
	}

	/**
	 * 收了。恢复原来的视角。
	 */
	public static void stop() {
		// Returning early keeps a stop with nothing running from publishing null.
		if (current == null) {
			return;
		}
		current = null;
		var client = class_310.method_1551();
		if (before != null) {
			client.field_1690.method_31043(before);
			before = null;
		}
		CosmeticSync.publishEmote(null);
	}

	/**
	 * 别人开始 / 结束表情。null 表示收掉。
	 */
	public static void remote(UUID player, Emote emote) {
		if (emote == null) {
			OTHERS.remove(player);
		} else {
			// Replacing an entry restarts its clock from now.
			OTHERS.put(player, new Running(emote, System.currentTimeMillis()));
		}
	}

	public static void tick(class_310 client) {
		//离开了世界，清掉别人的表情。
		if (client.field_1687 == null) {
			OTHERS.clear();
		} else if (!OTHERS.isEmpty()) {
			long now = System.currentTimeMillis();
			//太久的收掉，以防一直收不到停止的消息
			OTHERS.entrySet().removeIf(entry -> {
				if (now - entry.getValue().startMs() > MAX_REMOTE_MS) {
					return true;
				}
				//静止类表情：对方真走动起来就当作已经停了
				//开始后先等一下再判断
				var other = client.field_1687.method_18470(entry.getKey());
				// A static emote ends only when all of these hold: the entity is loaded, 400 ms
				// have passed, the velocity measure exceeds .003, and x or z differs from
				// field_6014 or field_5969 by more than .02.
				return other != null
					&& entry.getValue().emote().mode == Emote.Mode.STATIC
					&& now - entry.getValue().startMs() > 400
					&& other.method_18798().method_37268() > .003
					&& (Math.abs(other.method_23317() - other.field_6014) > .02
						|| Math.abs(other.method_23321() - other.field_5969) > .02);
			});
		}
		// Particles run before the local checks below, so they still spawn while the local player
		// is not emoting.
		if (client.field_1687 != null) {
			popcorn(client);
			clouds(client);
		}
		if (current == null) {
			return;
		}
		//玩家或世界已经不在了，直接清掉，不去碰视角。
		if (client.field_1724 == null || client.field_1687 == null) {
			// Clears without calling stop, so the view is not changed and nothing is published.
			current = null;
			before = null;
			return;
		}
		//按移动键或在动算走路；攻击、使用、选取方块、游泳、滑翔、骑乘都会打断，静止类表情走路也会打断。
		var options = client.field_1690;
		// Walking means any of five held keys, or a velocity measure above .003.
		boolean walking = options.field_1894.method_1434() || options.field_1881.method_1434()
			|| options.field_1913.method_1434() || options.field_1849.method_1434()
			|| options.field_1903.method_1434() || client.field_1724.method_18798().method_37268() > .003;
		boolean interrupted = options.field_1832.method_1434()
			|| options.field_1886.method_1434()
			|| options.field_1904.method_1434()
			|| client.field_1724.method_5681() || client.field_1724.method_6128() || client.field_1724.method_5765()
			|| (walking && current.mode == Emote.Mode.STATIC);
		if (interrupted) {
			stop();
		} else if (walking && client.field_1690.method_31044() == class_5498.field_26666) {
			//能边走边做的表情，走起来就切回第一人称
			client.field_1690.method_31043(class_5498.field_26665);
		}
	}

	/**
	 * 这个人做了多久了，单位秒。没在做是 0。
	 */
	public static float time(int entityId) {
		Running running = runningFor(entityId);
		// A start 1500 ms ago gives 1.5.
		return running == null ? 0 : (System.currentTimeMillis() - running.startMs()) / 1000f;
	}

	/**
	 * 把正在做的表情的姿势套到模型上。
	 */
	public static void pose(int entityId, class_591 model, float move, float limbPos) {
		Running running = runningFor(entityId);
		if (running != null) {
			// Does nothing when the entity has no emote.
			running.emote().apply(model, (System.currentTimeMillis() - running.startMs()) / 1000f, move, limbPos);
		}
	}

	private static void clouds(class_310 client) {
		//游戏暂停时不出粒子。
		if (client.method_1493()) {
			return;
		}
		for (var player : client.field_1687.method_18456()) {
			Running running = runningFor(player.method_5628());
			if (running == null || running.emote() != Emote.MEDITATE || player.method_5767()) {
				continue;
			}
			//不是每个 tick 都出，大约 35% 的概率。
			if (player.method_59922().method_43057() > 0.35f) {
				continue;
			}
			var random = player.method_59922();
			//在脚边飘出来。
			client.field_1687.method_8406(class_2398.field_11204,
				player.method_23317() + (random.method_43058() - 0.5) * 0.7,
				player.method_23318() + 0.05,
				player.method_23321() + (random.method_43058() - 0.5) * 0.7,
				(random.method_43058() - 0.5) * 0.02, 0.01, (random.method_43058() - 0.5) * 0.02);
		}
	}

	private static final class_2394 POPCORN_YELLOW = new class_2392(class_2398.field_11218,
		new class_1799(class_1802.field_19048));
	private static final class_2394 POPCORN_WHITE = new class_2392(class_2398.field_11218,
		new class_1799(class_1802.field_8543));
	//记下每个玩家已经抛过的那一轮，每轮只抛一次。
	private static final Map<Integer, Integer> POPCORN_THROWN = new ConcurrentHashMap<>();

	private static void popcorn(class_310 client) {
		//跟 clouds 一样，暂停时不出粒子
		if (client.method_1493()) {
			return;
		}
		for (var player : client.field_1687.method_18456()) {
			Running running = runningFor(player.method_5628());
			if (running == null || running.emote() != Emote.POPCORN || player.method_5767()) {
				POPCORN_THROWN.remove(player.method_5628());
				continue;
			}
			float t = (System.currentTimeMillis() - running.startMs()) / 1000f;
			//2.5 秒一轮，每轮过了 0.62 秒才抛
			int cycle = (int) (t / Emote.POPCORN_CYCLE);
			if (t % Emote.POPCORN_CYCLE < Emote.POPCORN_THROW) {
				continue;
			}
			// The default of -1 lets cycle 0 throw.
			if (POPCORN_THROWN.getOrDefault(player.method_5628(), -1) == cycle) {
				continue;
			}
			POPCORN_THROWN.put(player.method_5628(), cycle);
			var random = player.method_59922();
			//按身体朝向，偏到身前 0.25、侧边 0.3 处，从头顶上方抛出
			double yaw = Math.toRadians(player.field_6283);
			double hx = player.method_23317() - Math.sin(yaw) * 0.25 - Math.cos(yaw) * 0.3;
			double hz = player.method_23321() + Math.cos(yaw) * 0.25 - Math.sin(yaw) * 0.3;
			double hy = player.method_23318() + 2.05;
			// Each throw spawns 28 pieces, about 60 percent white, spread ±0.1 around the point,
			// moving up to ±0.09 sideways and 0.3 to 0.48 up.
			for (int i = 0; i < 28; i++) {
				client.field_1687.method_8406(
					random.method_43057() < .6f ? POPCORN_WHITE : POPCORN_YELLOW,
					hx + (random.method_43058() - .5) * 0.2,
					hy,
					hz + (random.method_43058() - .5) * 0.2,
					(random.method_43058() - .5) * 0.18,
					0.3 + random.method_43058() * 0.18,
					(random.method_43058() - .5) * 0.18);
			}
		}
	}
}
