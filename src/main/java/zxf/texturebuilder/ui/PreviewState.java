/*
 * Blanks the hand state of a preview figure. For states that are class_10426, it calls
 * method_65605 on field_55305 and field_55307, sets field_63601 and field_63602 to
 * class_1799.field_8037, and sets field_55304 and field_55306 to class_572.class_573.field_3409;
 * any other state is left untouched.
 */
package zxf.texturebuilder.ui;

import net.minecraft.class_10017;
import net.minecraft.class_10426;
import net.minecraft.class_1799;
import net.minecraft.class_572;

/** Leert die Haende im Render-State der Vorschau-Figur. */
final class PreviewState {
    private PreviewState() {}

    static void emptyHands(class_10017 state) {
        if (state instanceof class_10426 a) { // nur Zustaende mit Haenden
            a.field_55305.method_65605();
            a.field_55307.method_65605();
            a.field_63601 = a.field_63602 = class_1799.field_8037;
            a.field_55304 = a.field_55306 = class_572.class_573.field_3409;
        }
    }
}
