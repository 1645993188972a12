/*
 * Fetches cape textures by hash from the public texture server, caches the PNG bytes on disk and
 * the decoded images in memory, and keeps a fixed table of known cape names and hashes. prefetch
 * starts a daemon thread per hash that calls load. Callers then poll isLoaded and failed instead
 * of blocking, using the thread-safe LOADED, PENDING and FAILED collections shared by all threads.
 * load tries memory first, then a cache folder beside the cape directory, and downloads only when
 * neither has the hash. Any failure yields a blank 64x32 image and marks the hash as failed.
 */
package zxf.texturebuilder.cosmetics;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import zxf.texturebuilder.ZxfTextureBuilder;
import zxf.texturebuilder.image.Img;

/**
 * Laedt die von Mojang gehosteten Standard-Capes direkt per URL
 * (textures.minecraft.net/texture/&lt;hash&gt;) und legt sie im Cache-Ordner ab.
 */
public final class OfficialCapes {
    /**
     * Private constructor, so the class is never instantiated; all state and behaviour are static.
     */
    private OfficialCapes() {}

    /** {Name, Textur-Hash} der offiziellen Capes. */
    static final String[][] LIST = {
        {"MINECON 2011", "953cac8b779fe41383e675ee2b86071a71658f2180f56fbce8aa315ea70e2ed6"},
        {"MINECON 2012", "a2e8d97ec79100e90a75d369d1b3ba81273c4f82bc1b737e934eed4a854be1b6"},
        {"MINECON 2013", "153b1a0dfcbae953cdeb6f2c2bf6bf79943239b1372780da44bcbb29273131da"},
        {"MINECON 2015", "b0cc08840700447322d953a02b965f1d65a13a603bf64b17c803c21446fe1635"},
        {"MINECON 2016", "e7dfea16dc83c97df01a12fabbd1216359c0cd0ea42f9999b6e97c584963e980"},
        {"Migrator", "2340c0e03dd24a11b15a8b33c2a7e9e32abb2051b2481d0ba7defd635ca7a933"},
        {"Vanilla", "f9a76537647989f9a0b6d001e320dac591c359e9e61a31f4ce11c88f207f0ad4"},
        {"Cherry Blossom", "afd553b39358a24edfe3b8a9a939fa5fa4faa4d9a9c3d6af8eafb377fa05c2bb"},
        {"Purple Heart", "cb40a92e32b57fd732a00fc325e7afb00a7ca74936ad50d8e860152e482cfbde"},
        {"15th Anniversary", "cd9d82ab17fd92022dbd4a86cde4c382a7540e117fae7b9a2853658505a80625"},
        {"Follower's", "569b7f2a1d00d26f30efe3f9ab9ac817b1e6d35f4f3cfb0324ef2d328223d350"},
        {"MCC 15th Year", "56c35628fe1c4d59dd52561a3d03bfa4e1a76d397c8b9c476c2f77cb6aebb1df"},
        {"MC Experience", "7658c5025c77cfac7574aab3af94a46a8886e3b7722a895255fbf22ab8652434"},
        {"Mojang Office", "5c29410057e32abec02d870ecb52ec25fb45ea81e785a7854ae8429d7236ca26"},
        {"Founder's", "99aba02ef05ec6aa4d42db8ee43796d6cd50e4b2954ab29f0caeb85f96bf52a1"},
        {"Pan", "28de4a81688ad18b49e735a273e086c18f1e3966956123ccb574034c06f5d336"},
        {"Mojang Classic", "5786fe99be377dfb6858859f926c4dbc995751e91cee373468c5fbf4865e7151"},
        {"Mojang Studios", "9e507afc56359978a3eb3e32367042b853cddd0995d17d0da995662913fb00f7"},
        {"Realms MapMaker", "17912790ff164b93196f08ba71d0e62129304776d0f347334f8a6eae509f8a56"},
        {"Cobalt", "ca35c56efe71ed290385f4ab5346a1826b546a54d519e6a3ff01efa01acce81"},
        {"Prismarine", "d8f8d13a1adf9636a16c31d47f3ecc9bb8d8533108aa5ad2a01b13b1a0c55eac"},
        {"Turtle", "5048ea61566353397247d2b7d946034de926b997d5e66c86483dfb1e031aee95"},
        {"Birthday", "2056f2eebd759cce93460907186ef44e9192954ae12b227d817eb4b55627a7fc"},
        {"Millionth Customer", "70efffaf86fe5bc089608d3cb297d3e276b9eb7a8f9f2fe6659c23a2d8b18edf"},
        {"Snowman", "23ec737f18bfe4b547c95935fc297dd767bb84ee55bfd855144d279ac9bfd9fe"},
        {"Spade", "2e002d5e1758e79ba51d08d92a0f3a95119f2f435ae7704916507b6c565a7da8"},
        {"Scrolls Champion", "3efadf6510961830f9fcc077f19b4daf286d502b5f5aafbd807c7bbffcaca245"},
        {"Translator", "1bf91499701404e21bd46b0191d63239a4ef76ebde88d27e4d430ac211df681e"},
        {"Moderator", "ae677f7d98ac70a533713518416df4452fe5700365c09cf45d0d156ea9396551"},
        {"Copper", "5e6f3193e74cd16cdd6637d9bae5484e3a37ff2a14c2d157c659a07810b1bdca"},
        {"Zombie Horse", "a3f6e4f14801f3ea55e3d95b9b4ef3b5e8802d947f669de93d6ec4b9354a436b"},
        {"Moonlight Trail", "fe8a02dfe9e390e44ff33d69feef9d3943f76d3901015bbd50f0b67722d288bd"},
        {"Crafter", "479eacefa3cdd7aca94207f36c0dd449653ddf259daf40544a5866baf05eee22"},
        {"Builder", "2c579968c64c1719740fd8c2a451461879b238002574fce48f7d1a7c36a1c7d4"},
        {"Aurora", "7c418dfbd37412a55e9f1425c9807a591ad10cf71b1edb576a587be9114c277f"},
        {"Home", "1de21419009db483900da6298a1e6cbf9f1bc1523a0dcdc16263fab150693edd"},
        {"Menace", "dbc21e222528e30dc88445314f7be6ff12d3aeebc3c192054fba7e3b3f8c77b1"},
        {"Yearn", "308b32a9e303155a0b4262f9e5483ad4a22e3412e84fe8385a0bdd73dc41fa89"},
        {"Common", "5ec930cdd2629c8771655c60eebeb867b4b6559b0e6d3bc71c40c96347fa03f0"},
        {"Twisted", "24aafc451aa2cc34ddc7265211678585c0ef4da4d32edb75ecec1bd8b5408381"},
        {"Hero", "bb384a1079b9a6f2811520c7991b6e8150d02e5a96457e44509e30822f72f38e"},
    };

    /**
     * Decoded images by hash; a hash is added only after a successful decode, so isLoaded means
     * the image can be used.
     */
    private static final Map<String, Img> LOADED = new ConcurrentHashMap<>();
    /**
     * Hashes whose prefetch thread is still running; it keeps a second prefetch for the same hash
     * from starting another thread.
     */
    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
    /**
     * Hashes whose load threw; nothing ever removes them, so prefetch never retries them, though a
     * direct load call still does.
     */
    private static final Set<String> FAILED = ConcurrentHashMap.newKeySet();
    /**
     * Created lazily on the first download and then reused by every later request.
     */
    private static HttpClient http;

    public static boolean isLoaded(String hash) { return LOADED.containsKey(hash); }
    public static boolean failed(String hash) { return FAILED.contains(hash); }

    /** Laedt Hash im Hintergrund vor. */
    public static void prefetch(String hash) {
        // PENDING.add returns false when the hash is already queued, so the check and the claim
        // happen in one atomic step.
        if (LOADED.containsKey(hash) || FAILED.contains(hash) || !PENDING.add(hash)) return;
        Thread t = new Thread(() -> {
            // The finally clears the pending mark even if load throws an Error, so a later
            // prefetch is not blocked forever.
            try { load(hash); } finally { PENDING.remove(hash); }
        }, "ZxF-Cape");
        // Daemon threads do not keep the JVM alive while a download is still waiting on its
        // timeouts.
        t.setDaemon(true);
        t.start();
    }

    /** Laedt ein Cape synchron (immer im Hintergrund-Thread aufrufen!). Faellt auf 64x32 leer zurueck. */
    public static Img load(String hash) {
        Img cached = LOADED.get(hash);
        if (cached != null) return cached;
        // The cache folder is a sibling of the cape directory, for example
        // parent/cache/<hash>.png.
        Path disk = Cosmetics.capeDir().getParent().resolve("cache").resolve(hash + ".png");
        try {
            byte[] data;
            // A file already on disk is read without the size and signature checks below; if it
            // fails to decode, the catch marks the hash failed.
            if (Files.isRegularFile(disk)) {
                data = Files.readAllBytes(disk);
            } else {
                // Locking on the class means that concurrent prefetch threads build only one
                // client.
                synchronized (OfficialCapes.class) {
                    if (http == null) http = HttpClient.newBuilder()
                            .connectTimeout(Duration.ofSeconds(8)).build();
                }
                HttpRequest req = HttpRequest.newBuilder(
                        URI.create("https://textures.minecraft.net/texture/" + hash))
                        .timeout(Duration.ofSeconds(10)).GET().build();
                HttpResponse<byte[]> resp = http.send(req, HttpResponse.BodyHandlers.ofByteArray());
                data = resp.body();
                // The response must be 8 to 262144 (256 * 1024) bytes long and carry the letters
                // PNG at bytes 1 to 3. Otherwise it is rejected before anything is written to
                // disk.
                if (resp.statusCode() != 200 || data.length < 8 || data.length > 256 * 1024
                        || data[1] != 'P' || data[2] != 'N' || data[3] != 'G') {
                    throw new IllegalStateException("HTTP " + resp.statusCode());
                }
                // The file is written only after validation, so the disk cache never holds a
                // response that failed the checks.
                Files.createDirectories(disk.getParent());
                Files.write(disk, data);
            }
            Img img = Img.decode(data);
            // If two threads load the same hash at once, both decode it and the last put wins.
            LOADED.put(hash, img);
            return img;
        } catch (Exception e) {
            // Marking the hash here lets failed() report it and stops any further prefetch
            // attempts for it.
            FAILED.add(hash);
            ZxfTextureBuilder.LOG.warn("Offizielles Cape {} nicht ladbar: {}", hash, e.toString());
            // The blank fallback is not stored in LOADED, so isLoaded stays false for this hash.
            return new Img(64, 32);
        }
    }
}
