/*
 * Lists the chat messages a player can send online, each with the text that is sent. Emojis also
 * carry a drawable resource; text messages carry 0 there. textChats and emojiChats split values()
 * on that 0 into two lists, in declaration order.
 */
package com.selrivio.sdk.entity;

import com.selrivio.inappmarket.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick messages of the online chat. The description is the text sent to the opponent and
 * recognised on arrival; emojis also have a picture.
 */
public enum EmojiChat {
    /**
     * The constants up to YOU_WON are plain text, marked by drawable 0.
     */
    HELLO("Hello!", 0),
    GOOD_LUCK("Good luck!", 0),
    WELL_PLAYED("Well played!", 0),
    NICE_MOVE("Nice move!", 0),
    THANK_YOU("Thank you", 0),
    OOPS("Oops!", 0),
    SO_CLOSE("So close!", 0),
    FASTER_PLEASE("Faster please!", 0),
    CONGRATS("Congrats!", 0),
    BYE("Bye!", 0),
    REMATCH("Rematch?", 0),
    YOU_WON("You won!", 0),
    /**
     * Emoji descriptions are keys, not display text, and each comes with a drawable resource.
     */
    ANGRY("emoji_angry", AppResources.drawable.ic_emoji_angry),
    COOL("emoji_cool", AppResources.drawable.ic_emoji_cool),
    CRYING("emoji_crying", AppResources.drawable.ic_emoji_crying),
    FACEPALM("emoji_facepalm", AppResources.drawable.ic_emoji_facepalm),
    INJURY("emoji_injury", AppResources.drawable.ic_emoji_injury),
    KISS("emoji_kiss", AppResources.drawable.ic_emoji_kiss),
    LATE("emoji_late", AppResources.drawable.ic_emoji_late),
    LAUGHING("emoji_laughing", AppResources.drawable.ic_emoji_laughing),
    MASK("emoji_mask", AppResources.drawable.ic_emoji_mask),
    PARTY("emoji_party", AppResources.drawable.ic_emoji_party),
    SAD("emoji_sad", AppResources.drawable.ic_emoji_sad),
    SILENT("emoji_silent", AppResources.drawable.ic_emoji_silent),
    SWEAT("emoji_sweat", AppResources.drawable.ic_emoji_sweat),
    THINKING("emoji_thinking", AppResources.drawable.ic_emoji_thinking),
    THUMB("emoji_thumb", AppResources.drawable.ic_emoji_thumb),
    TONGUE("emoji_tongue", AppResources.drawable.ic_emoji_tongue),
    YAWNING("emoji_yawning", AppResources.drawable.ic_emoji_yawning),
    ZIPPER("emoji_zipper", AppResources.drawable.ic_emoji_zipper);

    /**
     * This string is what travels, so renaming one stops it matching what peers send.
     */
    private final String description;
    private final int drawable;

    EmojiChat(String description, int drawable) {
        this.description = description;
        this.drawable = drawable;
    }

    public String description() {
        return description;
    }

    /** The picture of an emoji; 0 for a text message. */
    public int drawable() {
        return drawable;
    }

    /**
     * Returns a new list on each call. With every emoji drawable non-zero, textChats holds the 12
     * text constants and emojiChats the 18 emojis.
     */
    public static List<EmojiChat> textChats() {
        List<EmojiChat> chats = new ArrayList<>();
        for (EmojiChat chat : values()) {
            if (chat.drawable == 0) chats.add(chat);
        }
        return chats;
    }

    public static List<EmojiChat> emojiChats() {
        List<EmojiChat> chats = new ArrayList<>();
        for (EmojiChat chat : values()) {
            if (chat.drawable != 0) chats.add(chat);
        }
        return chats;
    }
}
