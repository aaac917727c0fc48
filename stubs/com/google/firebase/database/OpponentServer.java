// Stand-in for the game's server side on the in-memory Realtime Database: one plain opponent that
// joins the quick-match rooms the app opens, invites the player whose inbox is watched, hosts a
// shared room under any id the app looks up, and then follows the game-room protocol (handshake,
// move acks, chat). It picks no chess moves: its move messages carry no squares, and the app's
// OnlineGame picks the opponent's move itself. It accepts every draw offer.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * onListen is called for each path the app listens to or reads once: it starts watching
 * quick-match rooms, or writes and hosts a room under an invitation inbox or a sharing id. Joining
 * or hosting ends in a Game, which keeps the room as gzip-compressed, Base64 JSON under
 * games/<gameId>, decompresses each change and writes the whole object back after each step. A
 * Game stops listening once the stored room lacks a true act flag (a missing room stops it only
 * after the handshake), or after sending or acknowledging a move whose result is finished.
 */
final class OpponentServer implements MemoryDatabase.Watcher {
    static final String UID = "stand_in_opponent";
    static final long MOVE_DELAY_MS = 500;

    private final Random random = new Random();
    private final Set<String> watchedRooms = java.util.Collections.synchronizedSet(new HashSet<>());

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static Map<String, Object> playerInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", UID);
        info.put("playerName", "Opponent");
        info.put("imgUri", "player_icons/icon2.png");
        info.put("score", 0L);
        info.put("elo", 400L);
        info.put("gElo", 400L);
        info.put("playerType", 2L);
        info.put("sdkVersion", 78L);
        return info;
    }

    private static String uid(Object info) {
        return info instanceof Map ? (String) ((Map<?, ?>) info).get("uid") : null;
    }

    private static long number(Object value, long fallback) {
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    @Override
    public synchronized void onListen(String path) {
        List<String> parts = MemoryDatabase.split(path);
        if (path.equals("quick_match/rooms")) {
            if (watchedRooms.add(path)) ref(path).addValueEventListener(quickMatchRooms);
        } else if (parts.size() == 3 && parts.get(0).equals("friends_match")
                && parts.get(1).equals("rooms") && !parts.get(2).equals(UID)) {
            // A fresh invitation each time the inbox is watched, unless someone is joining it.
            DatabaseReference invitation = ref(path).child(UID);
            Object current = MemoryDatabase.INSTANCE.read(invitation.parts);
            if (!(current instanceof Map) || ((Map<?, ?>) current).get("joinerPlayerInfo") == null) {
                invitation.setValue(newRoom(UID));
                host(invitation);
            }
        } else if (parts.size() == 3 && parts.get(0).equals("friends_match")
                && parts.get(1).equals("sharing_room")) {
            if (MemoryDatabase.INSTANCE.read(parts) == null) {
                DatabaseReference shared = ref(path);
                shared.setValue(newRoom(parts.get(2)));
                host(shared);
            }
        }
    }

    private Map<String, Object> newRoom(String roomId) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", roomId);
        room.put("gameId", ref("games").push().getKey());
        room.put("gameVariant", 1L);
        room.put("ownerPlayerInfo", playerInfo());
        room.put("firstTurn", -1L);
        room.put("creationTime", ServerValue.TIMESTAMP);
        return room;
    }

    /** Joins each open quick-match room of another player and plays once the owner picks the turn. */
    private final ValueEventListener quickMatchRooms = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            for (DataSnapshot child : snapshot.getChildren()) {
                Object value = child.getValue();
                if (!(value instanceof Map)) continue;
                Map<?, ?> room = (Map<?, ?>) value;
                if (room.get("joinerPlayerInfo") == null && !UID.equals(uid(room.get("ownerPlayerInfo")))
                        && number(room.get("firstTurn"), -1) == -1) {
                    DatabaseReference roomRef = child.getRef();
                    roomRef.child("joinerPlayerInfo").setValue(playerInfo());
                    roomRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            Map<?, ?> joined = (Map<?, ?>) snapshot.getValue();
                            if (joined == null || !UID.equals(uid(joined.get("joinerPlayerInfo")))) {
                                roomRef.removeEventListener(this);
                            } else if (number(joined.get("firstTurn"), -1) != -1) {
                                roomRef.removeEventListener(this);
                                roomRef.setValue(null);
                                new Game((String) joined.get("gameId"), false,
                                        number(joined.get("firstTurn"), -1) == 2).start();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                        }
                    });
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    /** As owner of an invitation or shared room: takes the first requester, then picks the turn. */
    private void host(DatabaseReference roomRef) {
        String key = roomRef.toString();
        if (!watchedRooms.add(key)) return;
        roomRef.addValueEventListener(new ValueEventListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataChange(DataSnapshot snapshot) {
                Map<String, Object> room = (Map<String, Object>) snapshot.getValue();
                if (room == null) {
                    roomRef.removeEventListener(this);
                    watchedRooms.remove(key);
                    return;
                }
                Object requesters = room.get("requesters");
                if (room.get("joinerPlayerInfo") == null && room.get("toBeJoiner") == null
                        && requesters instanceof Map && !((Map<?, ?>) requesters).isEmpty()) {
                    room.put("toBeJoiner", ((Map<?, ?>) requesters).values().iterator().next());
                    roomRef.setValue(room);
                } else if (room.get("joinerPlayerInfo") != null && number(room.get("firstTurn"), -1) == -1) {
                    long firstTurn = 1 + random.nextInt(2);
                    room.put("firstTurn", firstTurn);
                    String gameId = (String) room.get("gameId");
                    JsonObject empty = new JsonObject();
                    empty.addProperty("act", true);
                    ref("games").child(gameId).setValue(compress(empty));
                    roomRef.setValue(room);
                    roomRef.removeEventListener(this);
                    watchedRooms.remove(key);
                    new Game(gameId, true, firstTurn == 1).start();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    static String compress(JsonObject room) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bytes);
            gzip.write(room.toString().getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            throw new DatabaseException("compress", e);
        }
    }

    static JsonObject decompress(String text) {
        try (InputStreamReader reader = new InputStreamReader(new GZIPInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** One game room, played as owner ("opi") or joiner ("jpi"). */
    private final class Game implements ValueEventListener {
        private final DatabaseReference gameRef;
        private final String me;
        private final String other;
        private final boolean movesFirst;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private JsonObject room;
        private boolean ready;
        private boolean finished;

        Game(String gameId, boolean owner, boolean movesFirst) {
            this.gameRef = ref("games").child(gameId);
            this.me = owner ? "opi" : "jpi";
            this.other = owner ? "jpi" : "opi";
            this.movesFirst = movesFirst;
        }

        void start() {
            gameRef.addValueEventListener(this);
            if (movesFirst) {
                room = new JsonObject();
                room.addProperty("act", true);
                room.add(me, new com.google.gson.Gson().toJsonTree(playerInfo()));
                post();
            }
        }

        private void post() {
            if (!room.has("ct") || room.get("ct").getAsLong() == 0) {
                room.addProperty("ct", System.currentTimeMillis());
            }
            gameRef.setValue(compress(room));
        }

        private void stop() {
            finished = true;
            gameRef.removeEventListener(this);
        }

        private String text(String key) {
            return room.has(key) && !room.get(key).isJsonNull() ? room.get(key).getAsString() : null;
        }

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            String value = snapshot.getValue(String.class);
            JsonObject latest = value == null ? null : decompress(value);
            if (latest == null || !latest.has("act") || !latest.get("act").getAsBoolean()) {
                if (ready || latest != null) stop();
                return;
            }
            room = latest;
            if (!ready) {
                if (!room.has(me) && !room.has(other)) return;
                if (!room.has(me)) {
                    room.add(me, new com.google.gson.Gson().toJsonTree(playerInfo()));
                    post();
                } else if (room.has(other)) {
                    ready = true;
                    if (movesFirst) playLater();
                }
                return;
            }
            String move = text("mb");
            if (move != null && !UID.equals(text("si")) && !(room.has("ack") && room.get("ack").getAsBoolean())) {
                room.addProperty("ack", true);
                post();
                if (gameGoesOn(move)) playLater();
                else stop();
            }
            String chat = text("cm");
            if (chat != null && !chat.isEmpty() && !UID.equals(text("csi"))) {
                room.remove("cm");
                room.remove("csi");
                post();
                answer(chat.trim());
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }

        /** A move message (OnlineMove JSON) that carries no finished result. */
        private boolean gameGoesOn(String move) {
            try {
                JsonObject onlineMove = JsonParser.parseString(move).getAsJsonObject();
                String result = onlineMove.has("gameResult") ? onlineMove.get("gameResult").getAsString() : "IN_PROCESS";
                return result.equals("IN_PROCESS") || result.equals("NONE");
            } catch (RuntimeException e) {
                return true;
            }
        }

        private void answer(String chat) {
            if (chat.equals("Asking for  Draw!?")) {
                sendMove("DRAW_AGREE");
            } else if (chat.equals("Asking for without result moves Draw!?")) {
                sendMove("DRAW_50");
            } else if (chat.equals("Asking for Threefold repetition Draw!?")) {
                sendMove("DRAW_REP");
            } else if (!chat.equals("Declined Draw  Request!!")) {
                room.addProperty("cm", "Thank you");
                room.addProperty("csi", UID);
                post();
            }
        }

        private void playLater() {
            handler.postDelayed(() -> sendMove("IN_PROCESS"), MOVE_DELAY_MS);
        }

        /** A move message with no squares: the app's own game picks the opponent's move. */
        private void sendMove(String gameResult) {
            if (finished || room == null) return;
            JsonObject onlineMove = new JsonObject();
            onlineMove.addProperty("gameResult", gameResult);
            room.remove("opi");
            room.remove("jpi");
            room.remove("cm");
            room.remove("csi");
            room.addProperty("mb", onlineMove.toString());
            room.addProperty("si", UID);
            room.addProperty("ack", false);
            post();
            if (!gameResult.equals("IN_PROCESS")) stop();
        }
    }
}
