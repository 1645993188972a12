/*
 * For each player render state, looks up the entity's cosmetic in each slot through
 * Cosmetics.forEntity and queues its model part, anchored to a part of the player model. The parts
 * come from HeadModels, WingModels, Pets or GlintOverlay. Each piece is drawn between a matching
 * method_22903 and method_22909 pair, so its transforms stay local to it. Glowing pieces are
 * passed FULL_BRIGHT instead of the incoming light. Emote state read from Emotes adds a ride prop
 * and, while the popcorn emote runs, the built-in POPCORN_BUCKET.
 */
package zxf.texturebuilder.cosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import zxf.texturebuilder.config.ConfigManager;
import zxf.texturebuilder.emote.Emote;
import zxf.texturebuilder.emote.EmoteProps;
import zxf.texturebuilder.emote.Emotes;

/** Draws equipped cosmetics on players: head/face pieces, body and back items, pets, the glint
 *  overlay, wings, plus ride-emote props and the popcorn emote's bucket. */
public final class CosmeticFeatureRenderer
        extends class_3887<class_10055, class_591> {
    /**
     * Packed light value passed in place of the incoming light for glowing pieces, so they ignore
     * world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Built once at class load and drawn only by the popcorn-emote branch of method_4199.
     */
    private static final Cosmetic POPCORN_BUCKET = popcornBucket();

    /**
     * Assembles the bucket from boxes in model pixels. Five 1-wide staves run from x -2.5 to 2.5
     * and alternate between the two colours, with i = 0, 2 and 4 taking the first. A wider rim box
     * spans y 5.3 to 6 and a cream layer spans y -0.8 to 0.2, with an extra argument 2. Six
     * 1.3-sized kernels take their positions and colours from the two arrays, paired by index.
     */
    private static Cosmetic popcornBucket() {
        List<Box> b = new ArrayList<>();
        float w = 1f;
        for (int i = 0; i < 5; i++) {
            b.add(new Box(-2.5f + i * w, 0, -2.5f, w, 5.5f, 5, i % 2 == 0 ? 0xFFE0242F : 0xFFF6F2EA));
        }
        b.add(new Box(-2.7f, 5.3f, -2.7f, 5.4f, 0.7f, 5.4f, 0xFFB81C25));
        b.add(new Box(-2.3f, -0.8f, -2.3f, 4.6f, 1.0f, 4.6f, 0xFFFFF1C4, Box.GLOW));
        float[][] pops = {{-1.8f, -1.8f, -1.2f}, {0.2f, -1.9f, -1.6f}, {-0.9f, -2.2f, 0.4f},
                {0.9f, -1.7f, 0.6f}, {-1.9f, -1.5f, 0.9f}, {0.6f, -2.6f, -0.4f}};
        int[] popColors = {0xFFFFE27A, 0xFFFFFFFF, 0xFFFFF4D0, 0xFFFFD34A, 0xFFFFFFFF, 0xFFFFE9A0};
        for (int i = 0; i < pops.length; i++) {
            b.add(new Box(pops[i][0], pops[i][1], pops[i][2], 1.3f, 1.3f, 1.3f, popColors[i]));
        }
        return new Cosmetic("emote_popcorn_bucket", "Popcorn", Cosmetic.Kind.HEAD,
                b, false, null, null, 0);
    }

    public CosmeticFeatureRenderer(class_3883<class_10055, class_591> context) {
        super(context);
    }

    /** True for the local player entity or the emote wheel's preview entity. */
    public static boolean isLocalPlayer(int entityId) {
        // field_1724 can be null, so its id is only compared when present; the wheel preview
        // counts as local, so it follows local settings such as petLeft.
        class_310 mc = class_310.method_1551();
        return (mc.field_1724 != null && mc.field_1724.method_5628() == entityId)
                || Emotes.isWheelId(entityId);
    }

    /**
     * True when any box uses style 2; this per-box check is separate from the cosmetic's own glow
     * flag, which only the head and wing paths also read.
     */
    private static boolean glows(Cosmetic c) {
        for (Box b : c.boxes()) if (b.style() == Box.GLOW) return true;
        return false;
    }

    @Override
    public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10055 state,
                            float limbAngle, float limbDistance) {
        if (state.field_53333) return; // invisible players show no cosmetics
        int id = state.field_53528;
        class_591 model = method_17165();
        // Head and face take the same path, so a player can wear one of each, both anchored to
        // field_3398.
        for (Cosmetic.Kind kind : new Cosmetic.Kind[]{Cosmetic.Kind.HEAD, Cosmetic.Kind.FACE}) {
            Cosmetic head = Cosmetics.forEntity(id, kind);
            if (head == null) continue;
            matrices.method_22903();
            model.field_3398.method_22703(matrices);
            // state.field_53328 drives the motion: the bob is ±0.03 on a 0.1-rate sine, and the
            // spin at 1.5 degrees per unit turns once every 240 units.
            if (head.glow()) {
                // glowing heads gently bob and spin
                matrices.method_46416(0, (float) Math.sin(state.field_53328 * 0.1f) * 0.03f, 0);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(state.field_53328 * 1.5f));
            }
            queue.method_73491(HeadModels.part(head), matrices,
                    class_12249.method_75994(Cosmetics.texture(head)),
                    head.glow() || glows(head) ? FULL_BRIGHT : light,
                    class_4608.field_21444, null);
            // optional accessory spinning around an offset from the head cosmetic
            NewCosmetics.Spinner sp = NewCosmetics.spinner(head.id());
            // The spinner is drawn inside the head's transform, so its offset, given in
            // sixteenths, and its rotation stack on the head's bob and spin; it uses the plain
            // light even when the head glows.
            if (sp != null) {
                matrices.method_46416(sp.px() / 16f, sp.py() / 16f, sp.pz() / 16f);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(state.field_53328 * sp.speed()));
                queue.method_73491(HeadModels.part(sp.part()), matrices,
                        class_12249.method_75994(Cosmetics.texture(sp.part())), light,
                        class_4608.field_21444, null);
            }
            matrices.method_22909();
        }
        // a running ride emote draws its prop
        Emote running = Emotes.running(id);
        // Only RIDE emotes draw a prop here, and Emotes.time supplies the emote's own clock rather
        // than field_53328.
        if (running != null && running.mode == Emote.Mode.RIDE) {
            EmoteProps.render(matrices, queue, light, running,
                    Emotes.time(id));
        }
        // body suit piece
        Cosmetic body = Cosmetics.forEntity(id, Cosmetic.Kind.BODY);
        if (body != null) {
            matrices.method_22903();
            model.field_3391.method_22703(matrices);
            // Unlike head and wings, the body ignores the glow flag and brightens only when one of
            // its boxes has style 2.
            queue.method_73491(HeadModels.part(body), matrices,
                    class_12249.method_75994(Cosmetics.texture(body)),
                    glows(body) ? FULL_BRIGHT : light, class_4608.field_21444, null);
            matrices.method_22909();
        }

        Cosmetic pet = Cosmetics.forEntity(id, Cosmetic.Kind.PET);
        // A pet needs both an equipped cosmetic and a model known to Pets, otherwise nothing is
        // drawn.
        if (pet != null && Pets.has(pet.id())) {
            matrices.method_22903();
            model.field_3391.method_22703(matrices);
            // Other players' pets always sit on the left; only the local player's pet, including
            // the wheel preview's, follows petLeft. id * 31 gives each entity its own value for
            // Pets.render.
            boolean left = !isLocalPlayer(id) || ConfigManager.get().petLeft;
            Pets.render(matrices, queue, light, pet.id(), state.field_53328, id * 31, left);
            matrices.method_22909();
        }
        // Identity comparison with the POPCORN constant; a null from Emotes.running simply fails
        // it.
        if (Emotes.running(id)
                == Emote.POPCORN) {
            matrices.method_22903();
            model.field_27433.method_22703(matrices);
            // Moves 1, 9.5 and -0.5 sixteenths from the field_27433 pivot. It then applies that
            // part's negated X, Y and Z angles after its own transform, undoing the part's
            // rotation so the bucket keeps a fixed orientation while the arm moves.
            matrices.method_46416(0.0625f, 0.59375f, -0.03125f);
            matrices.method_22907(class_7833.field_40714.rotation(-model.field_27433.field_3654));
            matrices.method_22907(class_7833.field_40716.rotation(-model.field_27433.field_3675));
            matrices.method_22907(class_7833.field_40718.rotation(-model.field_27433.field_3674));
            queue.method_73491(HeadModels.part(POPCORN_BUCKET), matrices,
                    class_12249.method_75994(Cosmetics.texture(POPCORN_BUCKET)),
                    light, class_4608.field_21444, null);
            matrices.method_22909();
        }
        Cosmetic back = Cosmetics.forEntity(id, Cosmetic.Kind.BACK);
        if (back != null) {
            matrices.method_22903();
            model.field_3391.method_22703(matrices);
            // Offset 6/16 along y and 0.14375 along z from field_3391; the cosmetic's
            // particleColor value is used as the Z tilt in degrees, e.g. 15 tilts it 15 degrees.
            matrices.method_46416(0, 0.375f, 0.25f * 0.575f);
            matrices.method_22907(class_7833.field_40718.rotationDegrees(back.particleColor()));
            queue.method_73491(HeadModels.part(back), matrices,
                    class_12249.method_75994(Cosmetics.texture(back)),
                    glows(back) ? FULL_BRIGHT : light, class_4608.field_21444, null);
            matrices.method_22909();
        }
        // enchantment-glint overlay over the player model
        Cosmetic glint = Cosmetics.forEntity(id, Cosmetic.Kind.GLINT);
        if (glint != null) {
            // Any model name containing "slim", in any case, selects the slim-arm overlay; a null
            // field_53520 or comp_1629 falls back to the wide one.
            boolean slimArms = state.field_53520 != null && state.field_53520.comp_1629() != null
                    && state.field_53520.comp_1629().name().toLowerCase(Locale.ROOT)
                    .contains("slim");
            class_630 overlay = GlintOverlay.model(slimArms);
            // The pose is copied from the live player model on every call so the overlay follows
            // the animation. Only parts whose field_3665 is true are queued, all at FULL_BRIGHT.
            GlintOverlay.copyPose(model, overlay);
            class_1921 glintLayer = class_12249.method_76002(GlintOverlay.texture(glint));
            for (class_630 part : GlintOverlay.parts(overlay)) {
                if (part.field_3665) {
                    queue.method_73491(part, matrices, glintLayer, FULL_BRIGHT,
                            class_4608.field_21444, null);
                }
            }
        }
        // wings: one flapping copy per side, the left one mirrored
        Cosmetic wings = Cosmetics.forEntity(id, Cosmetic.Kind.WINGS);
        if (wings != null && WingModels.has(wings.id())) {
            // Ids containing any of these four words flap faster and wider: 28 ± 24 degrees (4 to
            // 52) at rate 0.3, against 22 ± 14 degrees (8 to 36) at rate 0.12.
            boolean flutter = wings.id().contains("monarch") || wings.id().contains("morpho")
                    || wings.id().contains("lemon") || wings.id().contains("fairy");
            float flap = flutter ? 28f + (float) Math.sin(state.field_53328 * 0.3f) * 24f
                    : 22f + (float) Math.sin(state.field_53328 * 0.12f) * 14f;
            class_1921 layer = class_12249.method_75994(Cosmetics.texture(wings));
            // side takes -1 then 1, placing each copy 1.2/16 to its side; the mirror scale on -1
            // comes before the rotations, so the flap turns the opposite way on that side.
            for (int side = -1; side <= 1; side += 2) {
                matrices.method_22903();
                model.field_3391.method_22703(matrices);
                matrices.method_46416(side * 1.2f / 16f, 0.28125f, 0.225f);
                if (side < 0) matrices.method_22905(-1f, 1f, 1f);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(-flap));
                // default droop: outer edge down
                matrices.method_22907(class_7833.field_40718.rotationDegrees(-10f));
                // wingSize acts as a percentage of the base scale 0.4, e.g. 150 gives 0.6 and 50
                // gives 0.2.
                float ws = WingModels.SCALE * Cosmetics.wingSize(id) / 100f;
                matrices.method_22905(ws, ws, ws);
                queue.method_73491(WingModels.part(wings.id()), matrices, layer,
                        wings.glow() ? FULL_BRIGHT : light, class_4608.field_21444, null);
                matrices.method_22909();
            }
        }
    }
}
