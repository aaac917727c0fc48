/*
 * Makes the bundled data files in src/main/assets (not part of the app; run from the project
 * directory with `java src/main/tools/MakeAssets.java`):
 *  - default_puzzles_1.txt, default_puzzles_2.txt: mate-in-1..5 puzzles. Each position is checked
 *    here by a small solver (every attacking move a check, every defence tried) and goes into the
 *    category of the shortest mate it finds; a position that finds none fails the run.
 *  - default_daily_puzzles.txt, _2.txt, _3.txt: one daily entry per day from 2023-01-01 to
 *    2031-12-31, dated 00:00 Asia/Kolkata, each mapped to a shipped puzzle.
 *  - default_iam_products.txt: the store catalogue (gems packs, hint, undo, remove ads, boards,
 *    piece sets, avatars) in DefaultIAMProductData's fields.
 *  - sounds/*.mp3: short tones (needs Debian's lame).
 * Each data file is one JSON string: Base64 of IV + AES/CBC/PKCS5 ciphertext of the JSON, the form
 * that SecurityUtils.decrypt (and PopupAnimator.decrypt) read.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * main checks and sorts every position with the solver before writing anything. It then writes
 * puzzles, daily puzzles, the catalogue and sounds in that order, so a bad position stops the run
 * with no data file written.
 */
public class MakeAssets {
    static final String KEY = "SelriVioAssetKey"; // the key in SecurityUtils
    static final File ASSETS = new File("src/main/assets");

    // ---------------------------------------------------------------- a small chess solver
    // board[sq], sq = rank * 8 + file (a1 = 0); pieces "PNBRQK" white, lower case black, '.' empty.
    static char[] parse(String fen) {
        // Only the placement field, the text before the first space, is read; side to move and the
        // other fields are ignored.
        char[] b = new char[64];
        java.util.Arrays.fill(b, '.');
        String[] rows = fen.split(" ")[0].split("/");
        // FEN lists rank 8 first, so row r is board rank 7 - r. A digit skips empty files, so in
        // "6k1" the king gets file 6.
        for (int r = 0; r < 8; r++) {
            int f = 0;
            for (char c : rows[r].toCharArray()) {
                if (Character.isDigit(c)) f += c - '0'; else b[(7 - r) * 8 + f++] = c;
            }
        }
        return b;
    }

    static boolean white(char p) { return p != '.' && Character.isUpperCase(p); }
    static boolean own(char p, boolean w) { return p != '.' && white(p) == w; }

    static final int[][] KN = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};
    /**
     * The first four steps are straight and the last four diagonal; attacked and moves choose rook
     * or bishop rays by that order.
     */
    static final int[][] KG = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    static boolean attacked(char[] b, int sq, boolean byWhite) {
        int r = sq / 8, f = sq % 8;
        for (int[] d : KN) if (at(b, r + d[0], f + d[1]) == (byWhite ? 'N' : 'n')) return true;
        for (int[] d : KG) if (at(b, r + d[0], f + d[1]) == (byWhite ? 'K' : 'k')) return true;
        // A white pawn attacks upward, so it stands one rank below the target; a black pawn stands
        // one rank above.
        int pr = byWhite ? r - 1 : r + 1;
        if (at(b, pr, f - 1) == (byWhite ? 'P' : 'p') || at(b, pr, f + 1) == (byWhite ? 'P' : 'p')) return true;
        for (int i = 0; i < 8; i++) {
            int[] d = KG[i];
            // Each ray stops at its first piece. That piece attacks only if it has the attacking
            // colour and is a queen, a rook on a straight ray, or a bishop on a diagonal one.
            for (int rr = r + d[0], ff = f + d[1]; rr >= 0 && rr < 8 && ff >= 0 && ff < 8; rr += d[0], ff += d[1]) {
                char p = b[rr * 8 + ff];
                if (p == '.') continue;
                char up = Character.toUpperCase(p);
                if (white(p) == byWhite && (up == 'Q' || (i < 4 ? up == 'R' : up == 'B'))) return true;
                break;
            }
        }
        return false;
    }

    /**
     * Off-board squares read as '#', which matches no piece and no empty square, so callers can
     * test neighbours without bounds checks.
     */
    static char at(char[] b, int r, int f) { return r < 0 || r > 7 || f < 0 || f > 7 ? '#' : b[r * 8 + f]; }

    static boolean inCheck(char[] b, boolean w) {
        for (int i = 0; i < 64; i++) if (b[i] == (w ? 'K' : 'k')) return attacked(b, i, !w);
        // A side with no king counts as in check, so it has no legal moves, and main rejects a
        // position that lacks the black king.
        return true;
    }

    /** Legal moves as {from, to, promotion}; no castling or en passant (the FENs allow neither). */
    static List<int[]> moves(char[] b, boolean w) {
        List<int[]> out = new ArrayList<>();
        for (int s = 0; s < 64; s++) {
            char p = b[s];
            if (!own(p, w)) continue;
            int r = s / 8, f = s % 8;
            char up = Character.toUpperCase(p);
            List<Integer> to = new ArrayList<>();
            if (up == 'P') {
                int dir = w ? 1 : -1;
                if (at(b, r + dir, f) == '.') {
                    to.add((r + dir) * 8 + f);
                    // The double step is only tried when the single-step square is empty, so a
                    // pawn never jumps a piece.
                    if ((w ? r == 1 : r == 6) && at(b, r + 2 * dir, f) == '.') to.add((r + 2 * dir) * 8 + f);
                }
                for (int df = -1; df <= 1; df += 2) {
                    char t = at(b, r + dir, f + df);
                    if (t != '#' && t != '.' && white(t) != w) to.add((r + dir) * 8 + f + df);
                }
            } else if (up == 'N' || up == 'K') {
                for (int[] d : up == 'N' ? KN : KG) {
                    char t = at(b, r + d[0], f + d[1]);
                    if (t != '#' && !own(t, w)) to.add((r + d[0]) * 8 + f + d[1]);
                }
            } else {
                // Bishops take directions 4 to 7, rooks 0 to 3 and queens all eight. A ray adds
                // empty squares, stops before an own piece, and stops after an enemy piece.
                for (int i = up == 'B' ? 4 : 0; i < (up == 'R' ? 4 : 8); i++) {
                    int[] d = KG[i];
                    for (int rr = r + d[0], ff = f + d[1]; rr >= 0 && rr < 8 && ff >= 0 && ff < 8; rr += d[0], ff += d[1]) {
                        if (own(b[rr * 8 + ff], w)) break;
                        to.add(rr * 8 + ff);
                        if (b[rr * 8 + ff] != '.') break;
                    }
                }
            }
            for (int t : to) {
                // A pawn reaching rank index 7 or 0 yields four moves, one per promotion piece;
                // other moves carry 0 in the promotion slot.
                boolean promo = up == 'P' && (t / 8 == 7 || t / 8 == 0);
                for (char pr : promo ? "QRBN".toCharArray() : new char[]{0}) {
                    int[] m = {s, t, pr};
                    char[] n = play(b, m);
                    // A move is legal if, once played on a copy, it leaves the mover's king
                    // unattacked.
                    if (!inCheck(n, w)) out.add(m);
                }
            }
        }
        return out;
    }

    static char[] play(char[] b, int[] m) {
        char[] n = b.clone();
        char p = n[m[0]];
        // A promotion letter is stored upper case for white and lowered for black, so {52, 60,
        // 'Q'} puts 'Q' on square 60.
        n[m[1]] = m[2] == 0 ? p : (white(p) ? (char) m[2] : Character.toLowerCase((char) m[2]));
        n[m[0]] = '.';
        return n;
    }

    static String uci(int[] m) {
        // The file comes from sq % 8 and the rank from sq / 8 + 1, so {12, 28, 0} gives "e2e4"; a
        // promotion adds its lower-case letter.
        return "" + (char) ('a' + m[0] % 8) + (1 + m[0] / 8) + (char) ('a' + m[1] % 8) + (1 + m[1] / 8)
                + (m[2] == 0 ? "" : String.valueOf(Character.toLowerCase((char) m[2])));
    }

    /** A checking move of side w that mates within n moves against every defence, or null. */
    static int[] mateIn(char[] b, boolean w, int n) {
        // Only checking moves are tried at each of the mating side's turns, so a mate that needs a
        // quiet move is not found.
        for (int[] m : moves(b, w)) {
            char[] a = play(b, m);
            if (!inCheck(a, !w)) continue;
            List<int[]> replies = moves(a, !w);
            // The defender is in check, so having no reply is mate, not stalemate.
            if (replies.isEmpty()) return m;
            if (n == 1) continue;
            boolean all = true;
            // The move holds only if every reply still allows a mate in n - 1; one reply that
            // escapes rejects it.
            for (int[] r : replies) if (mateIn(play(a, r), w, n - 1) == null) { all = false; break; }
            if (all) return m;
        }
        return null;
    }

    /** The main line: the mating side's moves, each defence the first legal reply. */
    static String line(char[] b, boolean w, int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = n; k >= 1; k--) {
            int[] m = mateIn(b, w, k);
            if (m == null) break;
            sb.append(sb.length() == 0 ? "" : " ").append(uci(m));
            b = play(b, m);
            List<int[]> replies = moves(b, !w);
            if (replies.isEmpty()) break;
            // the defence that holds out longest
            int[] best = null;
            int longest = 0;
            for (int[] r : replies) {
                // j counts up until the reply is mated within j moves. It ends by k - 1 at the
                // latest, since m came from mateIn(b, w, k) and so mates every reply within k - 1.
                int j = 1;
                while (mateIn(play(b, r), w, j) == null) j++;
                // The comparison is strict, so among equally long defences the first in move order
                // is kept.
                if (j > longest) { longest = j; best = r; }
            }
            // With the loop's k--, the next search is exactly as long as the defence. If that
            // defence is mated in 2, k becomes 3 and the next pass uses 2.
            k = longest + 1;
            sb.append(' ').append(uci(best));
            b = play(b, best);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- the data
    // Positions, white to move; each goes to the category of its shortest mate.
    static final String[][] POSITIONS = {
            {"Back rank", "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1"},
            {"Smothered mate", "6rk/6pp/8/6N1/8/8/6PP/6K1 w - - 0 1"},
            {"Corner rook", "k7/8/1K6/8/8/8/8/7R w - - 0 1"},
            {"Queen takes on d8", "3r2k1/5ppp/8/8/8/8/5PPP/3Q2K1 w - - 0 1"},
            {"Scholar's mate", "r1bqkbnr/pppp1ppp/2n5/4p3/2B1P3/5Q2/PPPP1PPP/RNB1K1NR w - - 0 1"},
            {"Rook and queen", "3Nk3/4pp2/1Q1p4/6R1/8/8/1P6/2K5 w - - 0 1"},
            {"Corner queen", "1k6/2p5/pp5Q/6pN/4B3/4K3/5P1r/8 w - - 0 1"},
            {"Two rooks and a bishop", "2k5/2p5/1p1B4/2R5/8/5p1R/3KP3/8 w - - 0 1"},
            {"Queen sacrifice", "5k2/4p1p1/3p2B1/q7/8/2N5/P1P5/1K4Q1 w - - 0 1"},
            {"Rook on the seventh", "8/1k3r2/pp6/8/2Q2R2/8/8/4K3 w - - 0 1"},
            {"Rook and knight", "6k1/5RpR/1N6/8/8/8/4P3/5K2 w - - 0 1"},
            {"Philidor's legacy", "r6k/6pp/8/6N1/2Q5/8/6PP/6K1 w - - 0 1"},
            {"Queen sacrifice, knight mate", "r6k/6pp/8/6N1/8/1Q6/6PP/6K1 w - - 0 1"},
            {"Queen and rook hunt", "8/6k1/7p/6p1/R7/6K1/3Q4/8 w - - 0 1"},
            {"Queen and knight hunt", "8/7k/6pp/3N4/8/4K3/4P1R1/2Q5 w - - 0 1"},
            {"Queen and bishop hunt", "2N4k/8/7p/Q7/8/8/2BPKP2/8 w - - 0 1"},
            {"Rook and queen hunt", "7k/7p/N7/8/2R5/8/2P1P3/2QK4 w - - 0 1"},
    };

    static String esc(String s) { return s.replace("\"", "\\\""); }

    static String encrypt(String json) throws Exception {
        // A fresh random 16-byte IV is made for each file and written ahead of the ciphertext, so
        // decryption can take it from the first 16 bytes.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is KEY's UTF-8 bytes used as they stand, so decryption needs the same string.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = c.doFinal(json.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(iv);
        all.write(body);
        return Base64.getEncoder().encodeToString(all.toByteArray());
    }

    static void write(String name, String json) throws Exception {
        // The quotes make each file one JSON string; Files.writeString writes UTF-8 and replaces
        // an existing file.
        Files.writeString(new File(ASSETS, name).toPath(), "\"" + encrypt(json) + "\"");
    }

    public static void main(String[] args) throws Exception {
        ASSETS.mkdirs();
        // Indexed by mate length to give each puzzle's dl; for example, mate in 3 gets 5.
        int[] levels = {0, 1, 3, 5, 4, 6};
        List<List<String>> byCategory = new ArrayList<>();
        for (int i = 0; i <= 5; i++) byCategory.add(new ArrayList<>());
        List<String> ids = new ArrayList<>();
        // ct rises by one per puzzle, so ct order matches POSITIONS order.
        long ct = 1672511400000L;
        for (String[] p : POSITIONS) {
            char[] b = parse(p[1]);
            // With white to move, a black king in check or no black king at all makes the position
            // illegal.
            if (inCheck(b, false)) throw new IllegalStateException("illegal: " + p[1]);
            int n = 1;
            while (n <= 5 && mateIn(b, true, n) == null) n++;
            if (n > 5) throw new IllegalStateException("no mate in 5: " + p[1]);
            // k is the puzzle's 1-based place in its category, so the second mate-in-2 puzzle gets
            // the id m2_2.
            int k = byCategory.get(n).size() + 1;
            String id = "m" + n + "_" + k;
            String sol = line(b, true, n);
            System.out.println("mate in " + n + ": " + p[1] + "  " + sol);
            // Only the title is escaped; the FEN and the move line go in as they are.
            byCategory.get(n).add("{\"id\":\"" + id + "\",\"t\":\"" + esc(p[0]) + "\",\"ct\":" + (ct++) + ",\"fan\":\"" + p[1]
                    + "\",\"sol\":\"" + sol + "\",\"mm\":" + n + ",\"p\":" + k + ",\"cte\":" + n + ",\"dl\":" + levels[n] + "}");
            ids.add(id);
        }
        // Every mate length from 1 to 5 needs at least one puzzle, or the run fails.
        for (int n = 1; n <= 5; n++) if (byCategory.get(n).isEmpty()) throw new IllegalStateException("no puzzle mates in " + n);
        // Set one: mate in 1 to 3; set two: mate in 4 and 5.
        write("default_puzzles_1.txt", "{\"puzzles\":[" + String.join(",", concat(byCategory, 1, 3)) + "]}");
        // concat takes categories in rising order, so each file lists shorter mates first.
        write("default_puzzles_2.txt", "{\"puzzles\":[" + String.join(",", concat(byCategory, 4, 5)) + "]}");

        int[][] years = {{2023, 2025}, {2026, 2028}, {2029, 2031}};
        String[] dailyFiles = {"default_daily_puzzles.txt", "default_daily_puzzles_2.txt", "default_daily_puzzles_3.txt"};
        // day is not reset between files, so the puzzle cycle carries on across all three. ids
        // follow POSITIONS order, and with 17 positions every 17th day repeats a puzzle.
        int day = 0;
        for (int f = 0; f < 3; f++) {
            List<String> entries = new ArrayList<>();
            for (LocalDate d = LocalDate.of(years[f][0], 1, 1); d.getYear() <= years[f][1]; d = d.plusDays(1)) {
                // Midnight in that zone as epoch milliseconds, used for both ct and dt.
                long dt = d.atStartOfDay(ZoneId.of("Asia/Kolkata")).toInstant().toEpochMilli();
                // The id is "d" followed by the ISO date without hyphens.
                entries.add("{\"id\":\"d" + d.toString().replace("-", "") + "\",\"mid\":\"" + ids.get(day++ % ids.size())
                        + "\",\"ct\":" + dt + ",\"dt\":" + dt + "}");
            }
            write(dailyFiles[f], "{\"puzzles\":[" + String.join(",", entries) + "]}");
        }

        write("default_iam_products.txt", products());
        sounds();
    }

    /**
     * Both bounds are included, and the lists are joined in index order.
     */
    static List<String> concat(List<List<String>> l, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) out.addAll(l.get(i));
        return out;
    }

    // pType: 1 gems, 2 remove ads, 3 hint, 4 undo, 5 piece, 6 board, 7 avatar; currency: 1 rewards,
    // 2 watch ad, 3 real money, 4 gems, 5 free; rType: 0 none, 1 daily, 2 daily 2x, 3 login;
    // iDrawable: the IAMProductImageDrawable code (0 none).
    static String product(String id, String title, String desc, long quantity, String fPrice, long price,
                          boolean otp, int drawable, int order, int currency, int type, int reward) {
        // imKey repeats the id, imUrl is empty and eQuantity is 0; otp is joined in as true or
        // false.
        return "{\"pId\":\"" + id + "\",\"title\":\"" + title + "\",\"desc\":\"" + desc + "\",\"imKey\":\"" + id
                + "\",\"imUrl\":\"\",\"quantity\":" + quantity + ",\"eQuantity\":0,\"fPrice\":\"" + fPrice + "\",\"price\":"
                + price + ",\"isOTP\":" + otp + ",\"iDrawable\":" + drawable + ",\"sOrder\":" + order + ",\"currency\":"
                + currency + ",\"pType\":" + type + ",\"rType\":" + reward + "}";
    }

    /** A board, piece set or avatar: the first is free, the others cost gems. */
    static String item(String id, String title, int i, int gems, int type) {
        // Item 0 is free: price 0, shown as "Free", with currency 5. Other items cost gems with
        // currency 4; for example, i = 1 at 200 gems shows "200" and sorts second.
        return product(id, title, title, 1, i == 0 ? "Free" : String.valueOf(gems), i == 0 ? 0 : gems, true, 0,
                i + 1, i == 0 ? 5 : 4, type, 0);
    }

    static String products() {
        List<String> l = new ArrayList<>();
        long[][] gems = {{100, 99}, {550, 499}, {1200, 999}, {2500, 1999}};
        for (int i = 0; i < gems.length; i++) {
            // Cents become dollars; for example, 499 gives "$4.99" and 1999 gives "$19.99".
            String price = String.format("$%d.%02d", gems[i][1] / 100, gems[i][1] % 100);
            l.add(product("gems_pack_" + (i + 1), gems[i][0] + " Gems", "A pack of " + gems[i][0] + " gems",
                    gems[i][0], price, gems[i][1], false, i + 1, i + 1, 3, 1, 0));
        }
        l.add(product("watch_ad_gems", "Free Gems", "Watch an ad to earn gems", 10, "Free", 0, false, 10, 0, 2, 1, 0));
        l.add(product("daily_reward", "Daily Reward", "Gems for playing today", 10, "Free", 0, false, 9, 0, 1, 1, 1));
        l.add(product("daily_reward_2x", "Daily Reward 2X", "Twice the daily gems", 20, "Free", 0, false, 9, 0, 1, 1, 2));
        l.add(product("login_reward", "Login Reward", "Gems for signing in", 50, "Free", 0, false, 9, 0, 1, 1, 3));
        // The only real-money item marked one-time; hint and undo below cost 10 gems each and are
        // not one-time.
        l.add(product("remove_ads", "Remove Ads", "Play without ads", 1, "$2.99", 299, true, 11, 1, 3, 2, 0));
        l.add(product("hint", "Hint", "Shows a good move", 1, "10", 10, false, 8, 1, 4, 3, 0));
        l.add(product("undo", "Undo", "Takes back a move", 1, "10", 10, false, 8, 1, 4, 4, 0));
        String[] boards = {"Wooden", "Blue", "Brown", "Grey", "Green", "Purple", "Bubblegum", "Bases", "Red",
                "Walnut", "Ice Sea", "Tournament", "Blurred Wood", "Neon", "Stone"};
        // Boards cost 200 gems, piece sets 300 and avatars 100; the first item in each list is
        // free.
        for (int i = 0; i < boards.length; i++) l.add(item("product_board_" + (i + 1), boards[i] + " Board", i, 200, 6));
        String[] pieces = {"Default", "Default 2", "Neo Wood", "Classic", "Bubblegum", "Sky", "Neon", "Gothic",
                "Space", "Ocean", "Graffiti", "Chess Kid 3D", "Wood 3D", "Staunton 3D", "Classic 3D"};
        for (int i = 0; i < pieces.length; i++) l.add(item("product_piece_" + (i + 1), pieces[i] + " Pieces", i, 300, 5));
        for (int i = 0; i < 24; i++) l.add(item("product_avatar_" + (i + 1), "Avatar " + (i + 1), i, 100, 7));
        // The catalogue holds 65 products; lmt is the same fixed value that puzzle ct starts from.
        return "{\"pList\":[" + String.join(",", l) + "],\"lmt\":1672511400000}";
    }

    /** Short sine tones, 16-bit mono WAV, turned into mp3 by lame. */
    static void sounds() throws Exception {
        String[] names = {"move", "capture", "check", "win_game", "lose_game", "chat"};
        int[] hz = {440, 330, 660, 880, 220, 550};
        File dir = new File(ASSETS, "sounds");
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            // rate / 5 gives 4410 samples, which is 0.2 s at 22050 Hz.
            int rate = 22050, samples = rate / 5;
            java.nio.ByteBuffer bb = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            // Little-endian header: RIFF size 36 + data bytes, a 16-byte fmt chunk, format 1
            // (PCM), 1 channel, the rate, byte rate rate * 2, block align 2, 16 bits, then the
            // data size.
            bb.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(samples * 2);
            // A sine at the tone's pitch with peak 8000, faded linearly: full at s = 0 and half at
            // s = samples / 2.
            for (int s = 0; s < samples; s++)
                bb.putShort((short) (Math.sin(2 * Math.PI * hz[i] * s / rate) * 8000 * (samples - s) / samples));
            File wav = File.createTempFile(names[i], ".wav");
            try {
                Files.write(wav.toPath(), bb.array());
                // Encodes at 32 kbit/s to sounds/<name>.mp3; inheritIO shows lame's output on this
                // console.
                Process p = new ProcessBuilder("lame", "--quiet", "-b", "32", wav.getPath(),
                        new File(dir, names[i] + ".mp3").getPath()).inheritIO().start();
                // A non-zero exit stops the run, and the finally block still deletes the temporary
                // WAV.
                if (p.waitFor() != 0) throw new IllegalStateException("lame failed");
            } finally {
                wav.delete();
            }
        }
    }
}
