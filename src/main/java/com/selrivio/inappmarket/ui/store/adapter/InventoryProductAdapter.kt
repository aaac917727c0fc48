/*
 * Shows the user's items as cards with either a price or a purchased mark, and reports taps
 * through a callback set after construction. A card tap asks for product detail, and a price tap
 * asks for a purchase in the currency worked out at bind time. updateUserProductList swaps the
 * list and redraws every row.
 */
package com.selrivio.inappmarket.ui.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.databinding.IamStoreProductRowBinding
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.entity.SDKTheme

/** A store section of the game's items (pieces, boards, avatars) with their price or "purchased". */
class InventoryProductAdapter(
    private val theme: SDKTheme,
    private var products: List<IAMUserProduct>,
    private val context: Context
) : RecyclerView.Adapter<InventoryProductAdapter.ProductViewHolder>() {

    interface PurchaseClickCallback {
        fun productDetail(product: IAMUserProduct)
        fun purchase(product: IAMUserProduct, currency: IAMCurrency)
    }

    /**
     * Null until setCallback is called; taps before that still animate but report nothing.
     */
    private var callback: PurchaseClickCallback? = null

    class ProductViewHolder(val binding: IamStoreProductRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun setCallback(callback: PurchaseClickCallback) {
        this.callback = callback
    }

    fun updateUserProductList(productList: List<IAMUserProduct>) {
        products = productList
        // Redraws all rows, since no item-level changes are worked out between the old and new
        // lists.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = IamStoreProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val binding = holder.binding
        binding.tvProductTitle.typeface = theme.fontTypeface
        binding.tvProductPrice.typeface = theme.fontTypeface
        binding.tvProductPurchased.typeface = theme.fontTypeface
        binding.clProductRow.background = context.resources.getDrawable(product.productType.productCardBG())
        binding.ivProduct.setImageResource(product.productImage)
        binding.tvProductTitle.text = product.productTitle
        // Avatar cards show only the image; every other type shows its title.
        binding.tvProductTitle.visibility = if (product.productType == IAMProductType.AVATARS) View.GONE else View.VISIBLE
        // Watch-ad takes precedence: an item with watch-ad available shows and buys with WATCH_AD,
        // even if its product's own currency is gems.
        val currency = if (product.isWatchAdCurrencyAvailable) IAMCurrency.WATCH_AD else product.product.currency()
        if (product.isPurchased) {
            // INVISIBLE rather than GONE keeps the price row's space in the layout.
            binding.llProductPrice.visibility = View.INVISIBLE
            binding.llProductPurchased.visibility = View.VISIBLE
        } else {
            binding.llProductPrice.visibility = View.VISIBLE
            binding.llProductPurchased.visibility = View.INVISIBLE
            val watchAd = currency == IAMCurrency.WATCH_AD
            // Both branches set every visibility, and the unpurchased branch also sets the price
            // text, because a recycled holder may still show another item's state.
            binding.ivWatchAd.visibility = if (watchAd) View.VISIBLE else View.GONE
            binding.ivProductPrice.visibility = if (watchAd) View.GONE else View.VISIBLE
            binding.tvProductPrice.text = if (watchAd) product.watchAdFormattedPrice else product.gemsFormattedPrice
        }
        binding.clProductRow.setOnClickListener {
            IAMUIUtils.animClick(binding.clProductRow, context) { callback?.productDetail(product) }
        }
        binding.llProductPrice.setOnClickListener {
            IAMUIUtils.animClick(binding.llProductPrice, context) {
                // Purchased state is checked again here, so the price tap does nothing for an
                // owned item.
                if (!product.isPurchased) callback?.purchase(product, currency)
            }
        }
    }
}
