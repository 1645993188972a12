/*
 * Builds box models for four emote props (a unicycle, a meditation stone with clouds, a stacked
 * tower and a kangaroo) once, in static initializers, and render draws the one matching the emote
 * at elapsed seconds t. The public helpers wheelAngle, towerHeight, kangarooHop and meditateLift
 * compute the same curves render uses, so code posing the player can stay in step with the prop.
 * wheelAngle and kangarooHop read the shared Emote.move and Emote.limbPos, so their results depend
 * on whatever those fields hold when called.
 */
package zxf.texturebuilder.emote;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import zxf.texturebuilder.cosmetics.Box;
import zxf.texturebuilder.cosmetics.Cosmetic;
import zxf.texturebuilder.cosmetics.Cosmetics;
import zxf.texturebuilder.cosmetics.HeadModels;

public final class EmoteProps {
	private EmoteProps() {}

	public static final float UNICYCLE_LIFT = 9f;
	public static final float KANGAROO_LIFT = 5.5f;

	//由两个角点构造方块
	private static Box b(float x0, float y0, float z0, float x1, float y1, float z1, int color) {
		// Turns the far corner into a size: b(-1.7f, 4.6f, -.4f, -1.0f, 18.5f, .4f, c) gives
		// origin (-1.7, 4.6, -0.4) and size (0.7, 13.9, 0.8). A size goes negative if the far
		// coordinate is below the near one.
		return new Box(x0, y0, z0, x1 - x0, y1 - y0, z1 - z0, color);
	}

	private static Cosmetic model(String id, List<Box> boxes) {
		// Every prop is a HEAD-kind Cosmetic whose id is the name prefixed with emote_, for
		// example emote_tower.
		return new Cosmetic("emote_" + id, id, Cosmetic.Kind.HEAD, boxes, false, null, null, 0);
	}

	private static float smooth(float k) {
		k = Math.max(0, Math.min(1, k));
		return k * k * (3 - 2 * k);
	}

	private static float clampMove() {
		// Scales movement by 1.6 and clamps it to 0..1: move 0.5 gives 0.8, and any move of 0.625
		// or more gives 1.
		return Math.max(0, Math.min(1, Emote.move * 1.6f));
	}


	private static final Cosmetic UNI_FRAME, UNI_CRANKS;
	private static final Cosmetic UNI_SEGMENT, UNI_SPOKE;

	private static final float TOWER_H = 20f;

	static {
		int metal = 0xFFB8BCC4;
		int metal2 = 0xFF7C8088;
		int tire  = 0xFF2A2A2E;
		int red = 0xFFD8302C;
		int black = 0xFF16161A;
		UNI_FRAME = model("unicycle_frame", List.of(
			b(-1.7f, 4.6f, -.4f, -1.0f, 18.5f, .4f, red),
			b(1.0f, 4.6f, -.4f, 1.7f, 18.5f, .4f, red),
			b(-1.7f, 4.4f, -.5f, 1.7f, 5.3f, .5f, red),
			b(-.4f, 3.0f, -.4f, .4f, 4.6f, .4f, metal),
			b(-1.7f, 2.0f, -3.2f, 1.7f, 3.1f, 2.6f, black),
			b(-1.2f, 1.4f, 1.6f, 1.2f, 2.1f, 2.8f, black)));
		UNI_SEGMENT = model("unicycle_tire", List.of(
			b(-.75f, -5.7f, -2.3f, .75f, -4.5f, 2.3f, tire),
			b(-.45f, -4.6f, -1.9f, .45f, -4.1f, 1.9f, metal2)));
		UNI_SPOKE = model("unicycle_spoke", List.of(
		    b(-.12f, -4.2f, -.12f, .12f, 4.2f, .12f, metal),
		    b(-.9f, -.9f, -.9f, .9f, .9f, .9f, metal2)));
		UNI_CRANKS = model("unicycle_cranks", List.of(
			b(-2.3f, -.3f, -.3f, -1.7f, 3.2f, .3f, metal),
			b(-4.3f, 2.7f, -.9f, -2.1f, 3.5f, .9f, black),
			b(1.7f, -3.2f, -.3f, 2.3f, .3f, .3f, metal),
			b(2.1f, -3.5f, -.9f, 4.3f, -2.7f, .9f, black)));
	}

	private static final float WHEEL_Y = 18.5f;

	public static float wheelAngle(float t) {
		float mv = clampMove();
		// Wheel rotation follows the limb swing position, plus an idle rock of up to .45 radians
		// that shrinks as mv rises and is gone at mv 1.
		return Emote.limbPos * .85f + (1 - mv) * .45f * (float) Math.sin(t * 1.6f);
	}


	private static float hover(float t) {
		// Swings between 3 and 5 with a period of about 3.5 seconds.
		return 4f + (float) Math.sin(t * 1.8f) * 1f;
	}

	public static float meditateLift(float t) {
		// Shifts the hover down by 5, so the lift runs from -2 to 0 in step with the stone drawn
		// in render.
		return -5f + hover(t);
	}

	private static final Cosmetic STONE, CLOUDS;

	static {
		int stone = 0xFF9DA3A8, darkStone = 0xFF7E858C, moss = 0xFF6FAE4A, cloud = 0xFFF4F8FF, shadow = 0xFFE6EEFA;
		STONE = model("stone", List.of(
			b(-5.5f, 17f, -5.5f, 5.5f, 20.5f, 5.5f, stone),
			b(-4.5f, 20.5f, -4.5f, 4.5f, 22f, 4.5f, darkStone),
			b(-3f, 22f, -3f, 3f, 23f, 3f, darkStone),
			b(-5.6f, 16.8f, -2f, -2f, 17.6f, 5.6f, moss),
			b(2.5f, 18f, -5.65f, 3.5f, 20f, -5.5f, darkStone),
			b(-3.5f, 18.6f, 5.5f, -1.5f, 19.4f, 5.65f, darkStone)));
		CLOUDS = model("clouds", List.of(
			b(-7.5f, 20.5f, -2f, -4.5f, 22.5f, 1.5f, cloud),
			b(4.5f, 21f, 0f, 7.8f, 23f, 3f, cloud),
			b(-2f, 22.5f, 4f, 2.5f, 24f, 7f, shadow),
			b(-1.5f, 22.8f, -7f, 2f, 24.2f, -4.2f, shadow)));
	}


	private static final Cosmetic TOWER;

	static {
		int lapis = 0xFF2457C8, lapis2 = 0xFF1C45A8, speck = 0xFF9CC4FF;
		List<Box> boxes = new ArrayList<>();
		// half holds each layer's full width, halved below into h; off moves each layer's centre
		// on x and z so the layers do not line up exactly.
		float[] half = { 12.5f, 11.5f, 11f, 10.5f, 9.5f };
		float[][] off = { { 0, 0 }, { .6f, -.4f }, { -.5f, .5f }, { .4f, .4f }, { -.3f, -.5f } };
		// The fixed seed makes the speck positions come out the same on every load.
		Random r = new Random(7);
		for (int k = 0; k < 5; k++) {
			float h = half[k] / 2, ox = off[k][0], oz = off[k][1];
			// Layers are 4 tall and step down by 4: k 0 spans 20 to 24, and k 4 spans 4 to 8.
			float y1 = TOWER_H + 4 - 4 * k, y0 = y1 - 4;
			boxes.add(b(ox - h, y0, oz - h, ox + h, y1, oz + h, k % 2 == 0 ? lapis : lapis2));
			for (int i = 0; i < 3; i++) {
				// Keeps each speck at least 1 unit from either edge of the face: x runs from
				// ox-h+1 to ox+h-2, and the speck is 1 wide.
				float x = ox - h + 1 + r.nextFloat() * (2 * h - 3), y = y0 + .6f + r.nextFloat() * 2.4f;
				// The front speck sits on the face at oz-h, reaching .08 outside it and .2 inside
				// it; the first of each three is white.
				boxes.add(b(x, y, oz - h - .08f, x + 1, y + .8f, oz - h + .2f, i == 0 ? 0xFFFFFFFF : speck));
				float z = oz - h + 1 + r.nextFloat() * (2 * h - 3);
				// The two side specks share one y and z, mirrored onto the +x and -x faces. That
				// makes 9 specks plus the slab, 10 boxes per layer and 50 in all.
				boxes.add(b(ox + h - .2f, y, z, ox + h + .08f, y + .8f, z + 1, speck));
				boxes.add(b(ox - h - .08f, y, z, ox - h + .2f, y + .8f, z + 1, speck));
			}
		}
		TOWER = model("tower", boxes);
	}

	public static float towerHeight(float t) {
		float k = Math.min(1, t / 1.1f);
		// Cubic ease-out over 1.1 seconds: t 0.55 gives k 0.5 and 20 × (1 - 0.125) = 17.5, and
		// from t 1.1 on the result stays at 20.
		return TOWER_H * (1 - (1 - k) * (1 - k) * (1 - k));
	}

	public static float kangarooHop(float t) {
		float mv = clampMove();
		// The running hop repeats every .55 seconds and peaks at 7 at full movement.
		float run = mv * 7f * Math.abs((float) Math.sin(Math.PI * t / .55f));
		float c = t % 2.6f;
		// The idle hop is one bump in the first .45 s of each 2.6 s cycle, up to 3 × (1 - mv);
		// with mv 0 it peaks at 3 when c is .225. Taking the max shows whichever hop is higher.
		float idle = c < .45f ? (1 - mv) * 3f * (float) Math.sin(Math.PI * c / .45f) : 0;
		return Math.max(run, idle);
	}

	private static final Cosmetic ROO_BODY, ROO_HEAD, ROO_LEGS, ROO_TAIL;

	static {
		int fur = 0xFFD9A05B, fur2 = 0xFFC08544, belly = 0xFFF0D9B0, dark = 0xFF4A2E1A, ear = 0xFFF2B8A0;
		ROO_BODY = model("roo_body", List.of(
			b(-3.6f, 7f, -3.2f, 3.6f, 17f, 5.2f, fur),
			b(-2.6f, 9f, -3.4f, 2.6f, 16.5f, -3f, belly),
			b(-2.6f, 2.5f, -5.6f, 2.6f, 9f, -1.6f, fur),
			b(-1.8f, 4f, -5.8f, 1.8f, 9f, -5.4f, belly),
			b(-2.4f, 8.6f, -6.6f, -1.2f, 12.6f, -5f, fur2),
			b(1.2f, 8.6f, -6.6f, 2.4f, 12.6f, -5f, fur2)));
		ROO_HEAD = model("roo_head", List.of(
			b(-2.2f, -2.2f, -8.4f, 2.2f, 3.2f, -3.2f, fur),
			b(-1.6f, 0.0f, -11.6f, 1.6f, 3.0f, -8.2f, fur2),
			b(-1.0f, .4f, -11.8f, 1.0f, 1.4f, -11.5f, dark),
			b(-2.3f, -1.0f, -7.6f, -1.6f, 0f, -6.8f, dark),
			b(1.6f, -1.0f, -7.6f, 2.3f, 0f, -6.8f, dark),
			b(-2.2f, -6.8f, -4.6f, -.8f, -2.2f, -3.6f, fur),
			b(.8f, -6.8f, -4.6f, 2.2f, -2.2f, -3.6f, fur),
			b(-1.9f, -6f, -4.75f, -1.1f, -2.6f, -4.6f, ear),
			b(1.1f, -6f, -4.75f, 1.9f, -2.6f, -4.6f, ear)));
		ROO_LEGS = model("roo_legs", List.of(
			b(-4.8f, 13f, -1.5f, -2f, 21f, 5f, fur2),
			b(2f, 13f, -1.5f, 4.8f, 21f, 5f, fur2),
			b(-4.6f, 21f, -5f, -2.2f, 24f, 3f, fur),
			b(2.2f, 21f, -5f, 4.6f, 24f, 3f, fur),
			b(-4.7f, 23f, -5.4f, -2.1f, 24f, -4.4f, dark),
			b(2.1f, 23f, -5.4f, 4.7f, 24f, -4.4f, dark)));
		ROO_TAIL = model("roo_tail", List.of(
			b(-1.8f, 13.5f, 5f, 1.8f, 17.5f, 10f, fur),
			b(-1.3f, 16f, 10f, 1.3f, 19.5f, 14.5f, fur2),
			b(-.9f, 18.5f, 14.5f, .9f, 21f, 18f, fur2)));
	}


	private static void part(class_4587 matrices, class_11659 consumers, int light, Cosmetic cosmetic) {
		// Draws one prop with the current transform, using the HeadModels part and the Cosmetics
		// texture for that cosmetic.
		consumers.method_73491(HeadModels.part(cosmetic), matrices,
			class_12249.method_75994(Cosmetics.texture(cosmetic)), light, class_4608.field_21444, null);
	}

	/**
	 * @param t 秒
	 */
	public static void render(class_4587 matrices, class_11659 consumers, int light, Emote emote, float t) {
		// Each case opens with method_22903 and closes with a matching method_22909 before its
		// break, so the caller's transform is restored; an emote with no case draws nothing.
		switch (emote) {
		case UNICYCLE: {
			// Two sines combine into a wobble of at most ±.11, scaled by .6 when it is applied.
			float wob = (float) Math.sin(t * 2.3f) * .08f + (float) Math.sin(t * 5.1f) * .03f;
			matrices.method_22903();
			// Shifting by 1.5, rotating, then shifting back makes the wobble turn about that
			// offset instead of the origin.
			matrices.method_46416(0, 1.5f, 0);
			matrices.method_22907(class_7833.field_40718.rotation(wob * .6f));
			matrices.method_46416(0, -1.5f, 0);
			part(matrices, consumers, light, UNI_FRAME);
			matrices.method_46416(0, WHEEL_Y - 17.34375f, 0);
			// The wheel turns opposite to wheelAngle; everything drawn after this, the cranks
			// included, turns with it.
			matrices.method_22907(class_7833.field_40714.rotation(-wheelAngle(t)));
			// Eight tire segments at 45 degree steps close the ring. Only four spokes are drawn
			// because each spoke box spans both sides of the hub (-4.2 to 4.2), so the turns from
			// 0 to 135 degrees already cover all eight directions.
			for (int i = 0; i < 8; i++) {
				// The inner push and pop keep each segment's 45 degree turn from adding onto the
				// next.
				matrices.method_22903();
				matrices.method_22907(class_7833.field_40714.rotationDegrees(i * 45));
				part(matrices, consumers, light, UNI_SEGMENT);
				if (i < 4) {
					part(matrices, consumers, light, UNI_SPOKE);
				}
				matrices.method_22909();
			}
			part(matrices, consumers, light, UNI_CRANKS);
			matrices.method_22909();
			break;
		}
		case MEDITATE:
			matrices.method_22903();
			// The stone rises and falls with hover, divided by 16 to match box units, and sways ±6
			// degrees.
			matrices.method_46416(0, -hover(t) / 16, 0);
			matrices.method_22907(class_7833.field_40716.rotationDegrees((float) Math.sin(t * .7f) * 6));
			part(matrices, consumers, light, STONE);
			// No pop comes before this, so the clouds carry the stone's lift and sway plus their
			// own ±.4 bob.
			matrices.method_46416(0, ((float) Math.sin(t * 2.4f)) * .4f / 16, 0);
			part(matrices, consumers, light, CLOUDS);
			matrices.method_22909();
			break;
		case TOWER:
			matrices.method_22903();
			// The offset is 20/16 at t 0 and shrinks to 0 once towerHeight reaches TOWER_H, so the
			// tower moves into place over 1.1 seconds.
			matrices.method_46416(0, (TOWER_H - towerHeight(t)) / 16, 0);
			part(matrices, consumers, light, TOWER);
			matrices.method_22909();
			break;
		case KANGAROO: {
			float h = kangarooHop(t);
			matrices.method_22903();
			// The body and every nested part follow the hop h and a -4.5 shift on z.
			matrices.method_46416(0, -h / 16, -4.5f / 16);
			part(matrices, consumers, light, ROO_BODY);
			// Head, legs and tail each sit in their own push and pop so their pivot rotations do
			// not add up; the last method_22909 closes the body's push.
			matrices.method_22903();
			matrices.method_46416(0, 3f / 16, -4f / 16);
			matrices.method_22907(class_7833.field_40714.rotation(-.05f * h + (float) Math.sin(t * 2.2f) * .06f));
			matrices.method_46416(0, -3f / 16, 4f / 16);
			part(matrices, consumers, light, ROO_HEAD);
			matrices.method_22909();
			matrices.method_22903();
			matrices.method_46416(0, 14f / 16, 1f / 16);
			// The legs tilt .07 radians per unit of hop, for example .49 at the running peak of 7.
			matrices.method_22907(class_7833.field_40714.rotation(.07f * h));
			matrices.method_46416(0, -14f / 16, -1f / 16);
			part(matrices, consumers, light, ROO_LEGS);
			matrices.method_22909();
			matrices.method_22903();
			matrices.method_46416(0, 15f / 16, 5f / 16);
			matrices.method_22907(class_7833.field_40714.rotation(-.06f * h + (float) Math.sin(t * 1.9f) * .05f));
			matrices.method_46416(0, -15f / 16, -5f / 16);
			part(matrices, consumers, light, ROO_TAIL);
			matrices.method_22909();
			matrices.method_22909();
			break;
		}
		}
	}
}
