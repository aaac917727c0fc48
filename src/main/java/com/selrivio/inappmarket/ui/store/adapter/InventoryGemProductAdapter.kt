/*
 * Lists the gems products as cards in a RecyclerView, one per entry in the fixed products list. A
 * tapped card's product goes to the purchase callback after the click animation. Each bind sets
 * every text, icon and listener again, so a recycled card never keeps values from its last
 * product.
 */
package com.selrivio.inappmarket.ui.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.databinding.IamStoreGemProductRowBinding
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.entity.SDKTheme

/** The gems section of the store: one card per gems product (paid, watch-ad). */
class InventoryGemProductAdapter(
    private val theme: SDKTheme,
    private val products: List<IAMProduct>,
    private val imageFolder: String,
    private val context: Context,
    private val callback: PurchaseClickCallback
) : RecyclerView.Adapter<InventoryGemProductAdapter.GemProductViewHolder>() {

    interface PurchaseClickCallback {
        fun purchase(product: IAMProduct)
    }

    class GemProductViewHolder(val binding: IamStoreGemProductRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GemProductViewHolder {
        return GemProductViewHolder(IamStoreGemProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: GemProductViewHolder, position: Int) {
        val product = products[position]
        val binding = holder.binding
        binding.tvProductTitle.typeface = theme.fontTypeface
        binding.tvProductPrice.typeface = theme.fontTypeface
        // The title shows the total gems received, base plus bonus: a quantity of 100 with 20
        // extra reads as the formatted 120.
        binding.tvProductTitle.text = IAMUIUtils.getFormattedNumber(product.quantity + product.extraQuantity)
        binding.tvProductPrice.text = product.formattedPrice
        // The price icon is a watch for WATCH_AD products and a gem for others. For REAL_MONEY it
        // is hidden, leaving only the formatted price text.
        binding.ivProductPrice.setImageResource(
            if (product.currency() == IAMCurrency.WATCH_AD) R.drawable.ic_watch else R.drawable.ic_gem
        )
        binding.ivProductPrice.visibility =
            if (product.currency() == IAMCurrency.REAL_MONEY) android.view.View.GONE else android.view.View.VISIBLE
        // A known bundled drawable is used directly; otherwise the image is loaded through
        // IAMImageUtils with imageFolder.
        if (!IAMProductImageDrawable.isUnknown(product.imageDrawable)) {
            binding.ivProduct.setImageResource(IAMProductImageDrawable.drawableId(product.imageDrawable))
        } else {
            IAMImageUtils.loadIAPProductImage(context, binding.ivProduct, product, imageFolder)
        }
        binding.clGemProductRow.setOnClickListener {
            // purchase runs from the animation's completion block, not directly from the tap.
            IAMUIUtils.animClick(binding.clGemProductRow, context) { callback.purchase(product) }
        }
    }
}
