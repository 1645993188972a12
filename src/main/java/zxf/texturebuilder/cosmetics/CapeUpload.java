/*
 * Imports any picture file as a cape texture at eight times the 64×32 layout. importImage reads
 * and size-checks the file, derives a file-safe name that avoids existing capes, and writes the
 * PNG built by toCape into the cape directory. toCape places a cover-cropped 80×128 copy as the
 * front and a mirrored back, and repeats the front's edge rows and columns into the border strips.
 * It then fills a separate 192×176 crop to the right. cover supplies the aspect-preserving crop
 * and box-average scaling for both parts.
 */
package zxf.texturebuilder.cosmetics;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import zxf.texturebuilder.image.Img;

/**
 * Eigene Bilder als Umhang. Das Bild wird zentriert zugeschnitten
 * (cover) und in das Cape-Format übernommen – Vorder- und gespiegelte
 * Rückseite je 80×128, Ränder aus den Kanten der Vorderseite, Elytra-Bereich
 * 192×176 rechts daneben. Die Datei landet in {@link Cosmetics#capeDir()}.
 */
public final class CapeUpload {
    private CapeUpload() {}

    /**
     * Multiplies every 64×32 layout coordinate, so the result is 512×256.
     */
    private static final int S = 8; // Vergrößerung gegenüber dem 64×32-Format

    /** Importiert ein Bild als Cape. Gibt die Cosmetic-ID zurück
     *  (z. B. "custom_mein_bild") oder wirft Text für die Nutzer-Rückmeldung. */
    public static String importImage(Path file) throws IOException {
        BufferedImage bi = ImageIO.read(file.toFile());
        if (bi == null) throw new IOException("kein lesbares Bild (PNG oder JPG)");
        if (bi.getWidth() > 4096 || bi.getHeight() > 4096) throw new IOException("Bild ist zu groß (max. 4096 Pixel)");
        Img src = new Img(bi.getWidth(), bi.getHeight());
        for (int y = 0; y < src.h; y++) for (int x = 0; x < src.w; x++) src.set(x, y, bi.getRGB(x, y));
        String name = file.getFileName().toString();
        int dot = name.lastIndexOf('.');
        // For example, "Mein Bild.PNG" becomes "mein_bild". A leading dot, as in ".png", keeps the
        // whole name, which gives "_png".
        String base = (dot > 0 ? name.substring(0, dot) : name).toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9_]", "_");
        if (base.length() > 32) base = base.substring(0, 32);
        // A name that is blank or only underscores, such as one from "###.jpg", becomes "cape".
        if (base.isBlank() || base.matches("_+")) base = "cape";
        // Eindeutiger Dateiname (nie ein bestehendes Cape überschreiben).
        Path dir = Cosmetics.capeDir();
        Files.createDirectories(dir);
        String id = base;
        // Counts up from 2: if cape.png exists, it tries cape_2.png, then cape_3.png, and so on.
        for (int i = 2; Files.exists(dir.resolve(id + ".png")); i++) id = base + "_" + i;
        Files.write(dir.resolve(id + ".png"), toCape(src).encodePng());
        return "custom_" + id;
    }

    /** Macht aus einem beliebigen Bild ein Cape: Vorder- und gespiegelte
     *  Rückseite 80x128, Ränder aus den Kanten, Elytra-Bereich 192x176.
     *  Bilder im Cape-Format bleiben unverändert. */
    static Img toCape(Img src) {
        // Images that are 2:1, at least 64 wide and a multiple of 64 (such as 128×64) are kept as
        // they are. A 96×48 image is rebuilt.
        if (src.w == src.h * 2 && src.w >= 8 * S && src.w % 64 == 0) return src; // schon Cape-Format
        Img front = cover(src, 10 * S, 16 * S); // 80×128
        Img cape = new Img(64 * S, 32 * S);     // 512×256
        for (int y = 0; y < 16 * S; y++) for (int x = 0; x < 10 * S; x++) {
            int p = front.get(x, y) | 0xFF000000;
            cape.set(S + x, S + y, p);
            // The back uses column 175 - x, so the mirror fills columns 96–175 while the front
            // fills columns 8–87.
            cape.set(22 * S - 1 - x, S + y, p); // Rückseite horizontal gespiegelt
        }
        // Ränder aus den Kanten der Vorderseite füllen.
        for (int k = 0; k < S; k++) {
            for (int x = 0; x < 10 * S; x++) {
                cape.set(S + x, k, front.get(x, 0) | 0xFF000000);
                // Rows 0–7 repeat the front's first row above the front and its last row in
                // columns 88–167.
                cape.set(11 * S + x, k, front.get(x, 16 * S - 1) | 0xFF000000);
            }
            for (int y = 0; y < 16 * S; y++) {
                cape.set(k, S + y, front.get(0, y) | 0xFF000000);
                // Columns 0–7 repeat the front's left column, and columns 88–95 repeat its right
                // column.
                cape.set(11 * S + k, S + y, front.get(10 * S - 1, y) | 0xFF000000);
            }
        }
        Img elytra = cover(src, 24 * S, 22 * S); // 192×176
        for (int y = 0; y < 22 * S; y++) for (int x = 0; x < 24 * S; x++)
            cape.set(22 * S + x, y, elytra.get(x, y) | 0xFF000000);
        return cape;
    }

    /** Füllt {@code w×h} zentriert aus (object-cover): das Überstehende wird
     *  zentriert abgeschnitten, dann wird skaliert. Nie gestaucht. */
    private static Img cover(Img src, int w, int h) {
        double ta = (double) w / h, sa = (double) src.w / src.h;
        int rw = src.w, rh = src.h; // Zuschnitt in Quellpixeln
        // For example, a 1000×500 source for 80×128 has a target ratio of 0.625, which is below 2.
        // So rw = round(500 * 0.625) = 313 and the crop starts at x = 343.
        if (sa > ta) rw = (int) Math.round(rh * ta); // zu breit: Seiten weg
        else rh = (int) Math.round(rw / ta);          // zu hoch: oben/unten weg
        Img crop = src.crop((src.w - rw) / 2, (src.h - rh) / 2, Math.max(1, rw), Math.max(1, rh));
        Img out = new Img(w, h);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            // Zielpixel auf Mittelwert eines Rechtecks im Zuschnitt mitteln.
            int x0 = x * crop.w / w, x1 = Math.max(x0 + 1, (x + 1) * crop.w / w);
            int y0 = y * crop.h / h, y1 = Math.max(y0 + 1, (y + 1) * crop.h / h);
            long r = 0, g = 0, b = 0, n = 0;
            for (int j = y0; j < Math.min(crop.h, y1); j++) for (int i = x0; i < Math.min(crop.w, x1); i++) {
                int c = crop.get(i, j); r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255; n++;
            }
            n = Math.max(1, n);
            // Source alpha is ignored, so the output is always opaque.
            out.set(x, y, Img.argb(255, (int) (r / n), (int) (g / n), (int) (b / n)));
        }
        return out;
    }
}
