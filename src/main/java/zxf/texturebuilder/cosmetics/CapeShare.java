/*
 * Turns your own cape cosmetics into Base64 text that fits a bounded number of fixed-size chunks,
 * and rebuilds capes received from others. encode halves the image until its Base64 fits, keeping
 * the smaller of the PNG and JPG bytes, and caches the result per cosmetic id. receive collects
 * chunks per hash in PARTS. Once every slot is filled, it verifies the hash and the image format
 * and stores a cape cosmetic in REMOTE, where remote finds it by its "r_" id.
 */
package zxf.texturebuilder.cosmetics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.image.Img;

/**
 * Übertragungspipeline für eigene Capes: verkleinern auf höchstens 256×128,
 * als PNG oder JPG (je nach Transparenz und Größe) kodieren und als Base64 in
 * Chunks teilen; empfangene Chunks werden wieder zum Cape zusammengesetzt.
 */
public final class CapeShare {
    /**
     * Together with MAX_CHUNKS, this caps one cape at 3000 * 12 = 36000 Base64 characters.
     */
    public static final int CHUNK = 3000;   // Zeichen pro Chunk
    public static final int MAX_CHUNKS = 12; // höchstens so viele Chunks pro Cape
    private CapeShare() {}

    /** Kodiertes Cape; ID = "r_<hash>". */
    public record Encoded(String hash, String data) {
        public String id() { return "r_" + hash; }
        /**
         * Ceiling division: 7001 characters give (7001 + 2999) / 3000 = 3 chunks.
         */
        public int chunks() { return (data.length() + CHUNK - 1) / CHUNK; }
        /**
         * The last chunk may be shorter: chunk(2) of 7001 characters is substring(6000, 7001).
         */
        public String chunk(int i) { return data.substring(i * CHUNK, Math.min(data.length(), (i + 1) * CHUNK)); }
    }

    /**
     * Keyed by cosmetic id. Only successful encodings are stored, so a failing cape is encoded
     * again on every call.
     */
    private static final Map<String, Encoded> ENCODED = new ConcurrentHashMap<>();

    /**
     * Pending assemblies keyed by hash, with one array slot per announced chunk.
     */
    private static final Map<String, String[]> PARTS = new ConcurrentHashMap<>();
    /** Wann die erste Teil-Nachricht je Hash in PARTS kam. */
    private static final Map<String, Long> BEGUN = new ConcurrentHashMap<>();
    private static final Map<String, Cosmetic> REMOTE = new ConcurrentHashMap<>();
    private static final int MAX_REMOTE = 64; // gegen Flut fremder Capes

    /** Kodiert das Bild eines eigenen Cape-Cosmetics für die Sync
     *  (zwischengespeichert); null, wenn das nicht möglich ist. */
    public static Encoded encode(Cosmetic c) {
        Encoded cached = ENCODED.get(c.id());
        if (cached != null) return cached;
        try {
            Img img = Cosmetics.image(c).firstFrame();
            // Requires exactly 2:1 and a width of at least 64. For example, 64×32 passes and
            // 100×40 returns null.
            if (img.w != img.h * 2 || img.w < 64) return null; // kein Cape-Format
            // Tries widths 256, 128 and 64 (starting from the image's own width if it is below
            // 256) and keeps the first whose Base64 fits. A 512×256 cape starts at 256.
            for (int w = Math.min(256, img.w); w >= 64; w /= 2) {
                Img small = shrink(img, w);
                byte[] bytes = best(small);
                String data = Base64.getEncoder().encodeToString(bytes);
                if (data.length() <= CHUNK * MAX_CHUNKS) {
                    Encoded e = new Encoded(hash(bytes), data);
                    ENCODED.put(c.id(), e);
                    return e;
                }
            }
            return null; // selbst minimal zu groß => nicht übertragbar
        } catch (Exception e) {
            ZxfTextureBuilder.LOG.debug("Cape nicht kodierbar", e);
            return null;
        }
    }

    /** Nimmt das kleinere Ergebnis aus JPG (Q 0,88) und
     *  PNG. JPG entfällt bei transparenten Pixeln. */
    private static byte[] best(Img img) throws Exception {
        byte[] png = img.encodePng();
        boolean alpha = false;
        // Any pixel with alpha below 255 forces PNG, because the JPG path below drops alpha.
        for (int p : img.px) if ((p >>> 24) < 255) { alpha = true; break; }
        if (alpha) return png;
        BufferedImage bi = new BufferedImage(
                img.w, img.h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.h; y++) for (int x = 0; x < img.w; x++)
            bi.setRGB(x, y, img.get(x, y) & 0xFFFFFF);
        ImageWriter w = ImageIO.getImageWritersByFormatName("jpg").next();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream out =
                     new MemoryCacheImageOutputStream(baos)) {
            w.setOutput(out);
            ImageWriteParam p = w.getDefaultWriteParam();
            p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            p.setCompressionQuality(0.88f);
            w.write(null, new IIOImage(bi, null, null), p);
        } finally { w.dispose(); }
        byte[] jpg = baos.toByteArray();
        // When both sizes are equal, the PNG is kept.
        return jpg.length < png.length ? jpg : png;
    }

    private static Img shrink(Img src, int w) {
        if (src.w == w) return src;
        // Averages the source block under each output pixel, alpha included. Going from 512 to 256
        // each output pixel averages four pixels; from 384 to 256, blocks of one to four.
        int h = w / 2;
        Img out = new Img(w, h);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            long a = 0, r = 0, g = 0, b = 0;
            int n = 0;
            for (int j = y * src.h / h; j < (y + 1) * src.h / h; j++)
                for (int i = x * src.w / w; i < (x + 1) * src.w / w; i++, n++) {
                    int p = src.get(i, j);
                    a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
                }
            out.set(x, y, Img.argb((int) (a / n), (int) (r / n),
                    (int) (g / n), (int) (b / n)));
        }
        return out;
    }

    /** Eigene Capes geändert => Cache der Kodierungen leeren. */
    public static void forgetOwn() {
        ENCODED.clear();
    }

    private static String hash(byte[] bytes) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(bytes);
        // Keeps the first 8 digest bytes as 16 lowercase hex digits, the exact form that receive's
        // pattern accepts.
        return HexFormat.of().formatHex(h, 0, 8);
    }

    /** Verarbeitet einen empfangenen Chunk. Sind alle Chunks da, wird das Cape
     *  geprüft und als Cosmetic verfügbar gemacht; ungültige Daten werden verworfen. */
    public static void receive(String hash, int index, int total, String chunk) {
        // Malformed input is dropped before any shared map is touched: the index must lie in [0,
        // total), total must be 1 to 12, and each chunk must be at most 3000 characters.
        if (hash == null || !hash.matches("[0-9a-f]{16}")) return;
        if (total < 1 || total > MAX_CHUNKS || index < 0 || index >= total) return;
        if (chunk == null || chunk.length() > CHUNK) return;
        if (REMOTE.containsKey("r_" + hash)) return;
        // Once more than MAX_REMOTE assemblies are pending, a chunk for a new hash first drops the
        // oldest one, so transfers that stopped partway cannot shut out every later cape.
        if (PARTS.size() > MAX_REMOTE && !PARTS.containsKey(hash)) // Flut-Bremse
            BEGUN.entrySet().stream().min(Map.Entry.comparingByValue()).map(Map.Entry::getKey)
                    .ifPresent(old -> { PARTS.remove(old); BEGUN.remove(old); });
        String[] parts = PARTS.computeIfAbsent(hash, k -> {
            BEGUN.put(k, System.nanoTime());
            return new String[total];
        });
        // The first chunk fixes the slot count, and a later chunk announcing a different total is
        // dropped. A repeated index just overwrites its slot.
        if (parts.length != total) return; // widersprüchliche Angaben verwerfen
        parts[index] = chunk;
        for (String p : parts) if (p == null) return; // noch unvollständig
        // The assembly is removed before decoding, so data that fails any later check is discarded
        // entirely.
        PARTS.remove(hash);
        BEGUN.remove(hash);
        try {
            byte[] bytes = Base64.getDecoder().decode(String.join("", parts));
            if (!hash(bytes).equals(hash)) return; // beschädigte/gefälschte Daten verwerfen
            BufferedImage bi = ImageIO.read(
                    new ByteArrayInputStream(bytes));
            // Nur Cape-Format 2:1 mit 64 bis 256 Pixeln Breite.
            if (bi == null || bi.getWidth() != bi.getHeight() * 2
                    || bi.getWidth() < 64 || bi.getWidth() > 256) return; // defensiv
            Img img = new Img(bi.getWidth(), bi.getHeight());
            for (int y = 0; y < img.h; y++) for (int x = 0; x < img.w; x++) img.set(x, y, bi.getRGB(x, y));
            // Once 64 remote capes exist, further complete capes are still decoded but then
            // dropped.
            if (REMOTE.size() >= MAX_REMOTE) return;
            String id = "r_" + hash;
            REMOTE.put(id, Cosmetic.cape(id, "Eigenes Cape", () -> img));
        } catch (Exception e) {
            ZxfTextureBuilder.LOG.debug("Fremdes Cape nicht lesbar", e);
        }
    }

    /** Empfangenes Fremd-Cape als Cosmetic (oder null, falls noch nicht da). */
    public static Cosmetic remote(String id) {
        return REMOTE.get(id);
    }
}
