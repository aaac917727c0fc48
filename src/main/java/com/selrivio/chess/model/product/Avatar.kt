package com.selrivio.chess.model.product

import com.selrivio.chess.R
import com.selrivio.chess.SelriVioApplication
import com.selrivio.inappmarket.data.entity.IAMInventoryItem

/**
 * The player avatars the store sells. Each had an old player icon (assets/player_icons/iconN.png)
 * before avatars were products; oldIconImg names it, so a profile that still shows that icon is
 * moved onto its avatar.
 */
enum class Avatar(private val number: Int, private val image: Int) : IAMInventoryItem {
    AVATAR_1(1, R.drawable.avatar_1),
    AVATAR_2(2, R.drawable.avatar_2),
    AVATAR_3(3, R.drawable.avatar_3),
    AVATAR_4(4, R.drawable.avatar_4),
    AVATAR_5(5, R.drawable.avatar_5),
    AVATAR_6(6, R.drawable.avatar_6),
    AVATAR_7(7, R.drawable.avatar_7),
    AVATAR_8(8, R.drawable.avatar_8),
    AVATAR_9(9, R.drawable.avatar_9),
    AVATAR_10(10, R.drawable.avatar_10),
    AVATAR_11(11, R.drawable.avatar_11),
    AVATAR_12(12, R.drawable.avatar_12),
    AVATAR_13(13, R.drawable.avatar_13),
    AVATAR_14(14, R.drawable.avatar_14),
    AVATAR_15(15, R.drawable.avatar_15),
    AVATAR_16(16, R.drawable.avatar_16),
    AVATAR_17(17, R.drawable.avatar_17),
    AVATAR_18(18, R.drawable.avatar_18),
    AVATAR_19(19, R.drawable.avatar_19),
    AVATAR_20(20, R.drawable.avatar_20),
    AVATAR_21(21, R.drawable.avatar_21),
    AVATAR_22(22, R.drawable.avatar_22),
    AVATAR_23(23, R.drawable.avatar_23),
    AVATAR_24(24, R.drawable.avatar_24);

    override fun productId(): String = "product_avatar_$number"

    override fun productTitle(): String =
        SelriVioApplication.instance().resources.getString(R.string.avatar_title, number)

    override fun productImage(): Int = image

    fun oldIconImg(): String? = "player_icons/icon$number.png"

    companion object {
        private val avatars = values().associateBy { it.productId() }

        /** Returns null for an id that matches no avatar. */
        fun avatarByProductId(id: String): Avatar? = avatars[id]

        fun supportedInventoryItemList() = values().toList()
    }
}
