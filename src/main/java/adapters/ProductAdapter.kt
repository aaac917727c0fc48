/*
 * Lists purchasable products, marks the currently selected one and passes row taps and price taps
 * to a ProductClickListener. Selection is held in two places. selectedProductId decides which row
 * shows the mark when it is bound, and selectedHolder points at the row that currently shows it,
 * so a tap can move the mark without rebinding the list. updateProducts replaces both the list and
 * the selected id and rebinds every row. The listener must be set with setClickListener before
 * taps are reported; until then taps on a row still move the mark for purchased products.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductItemBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.ClickHelper
import com.selrivio.chess.model.Callback
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMUserProduct

class ProductAdapter(private val context: Context, private var products: List<IAMUserProduct>, private var selectedProductId: String): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Updated whenever the selected row is bound or a purchased product is tapped, so the old mark
     * can be cleared directly.
     */
    private var selectedHolder: ProductViewHolder? = null

    private var clickListener: ProductClickListener? = null

    override fun getItemCount(): Int {
        return products.size
    }
    /**
     * The id is just the position, so it does not stay with a product if the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Every row uses its own view type
    override fun getItemViewType(position: Int): Int {
        // Since no two positions share a type, a holder is only ever reused for the position it
        // was created for.
        return position
    }

    fun setClickListener(callback: ProductClickListener) {
        clickListener = callback
    }

    /**
     * Linear scan for the first product whose id matches the selection; returns -1 for an empty
     * list or when no product matches.
     */
    fun indexOfSelected(): Int {
        products.forEachIndexed { index, it ->
            if (it.productId == selectedProductId) {
                return index
            }
        }
        return -1
    }

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ProductItemBinding.bind(view)
    }

    /**
     * notifyDataSetChanged rebinds every row, which redraws the marks and resets selectedHolder
     * when the selected row is bound again.
     */
    fun updateProducts(productList: List<IAMUserProduct>, selectedProductId: String) {
        this.products = productList
        this.selectedProductId = selectedProductId
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        val holder = holder as ProductViewHolder
        holder.binding.llProductPrice.background = context.resources.getDrawable(R.drawable.btn_dark_red)
        holder.binding.clProductRow.background = context.resources.getDrawable(product.productType.productCardBG())
        // For a purchased product this gems price stays in place but is hidden, because the price
        // block is made invisible below.
        holder.binding.tvProductPrice.text = product.gemsFormattedPrice
        if (product.productType == IAMProductType.AVATARS) {
            holder.binding.tvProductTitle.visibility = View.GONE
        } else {
            holder.binding.tvProductTitle.visibility = View.VISIBLE
        }
        // INVISIBLE rather than GONE keeps the price block's space, so rows keep the same layout
        // whether bought or not.
        if (product.isPurchased) {
            holder.binding.llProductPrice.visibility = View.INVISIBLE
            holder.binding.purchasedIndicator.visibility = View.VISIBLE
        } else {
            holder.binding.llProductPrice.visibility = View.VISIBLE
            holder.binding.purchasedIndicator.visibility = View.INVISIBLE
            // Products that can be paid for by watching an ad show the ad icon and ad price in
            // place of the gems icon and gems price.
            if (product.isWatchAdCurrencyAvailable) {
                holder.binding.ivWatchAd.visibility = View.VISIBLE
                holder.binding.ivGems.visibility = View.GONE
                holder.binding.tvProductPrice.text = product.watchAdFormattedPrice.toString()
            } else {
                holder.binding.ivGems.visibility = View.VISIBLE
                holder.binding.ivWatchAd.visibility = View.GONE
                holder.binding.tvProductPrice.text = product.gemsFormattedPrice.toString()
            }
        }
        holder.binding.ivProductImage.setImageDrawable(context.resources.getDrawable(product.productImage))
        holder.binding.tvProductTitle.text = product.productTitle
        // The row for the selected id shows the mark and becomes the remembered holder; every
        // other row clears its mark, since holders may carry an old one.
        if (product.productId == selectedProductId) {
            holder.binding.ivSelected.setImageDrawable(context.resources.getDrawable(ResourceIds.selectedMark))
            selectedHolder = holder
        } else {
            holder.binding.ivSelected.setImageDrawable(null)
        }
        holder.binding.clProductRow.setOnClickListener {
            ClickHelper.click(holder.binding.clProductRow, context, object: Callback {
                override fun call(vararg params: Any) {
                    // Tapping the already selected product does nothing. Any other product is
                    // reported to the listener, purchased or not.
                    if (product.productId != selectedProductId) {
                        clickListener?.onProductSelected(product)
                        // Only purchased products can become the selected one
                        if (product.isPurchased) {
                            selectedProductId = product.productId
                            // The old mark is cleared before the holder reference is replaced;
                            // otherwise the previous row would keep showing it.
                            selectedHolder?.binding?.ivSelected?.setImageDrawable(null)
                            selectedHolder = holder
                            holder.binding.ivSelected.setImageDrawable(context.resources.getDrawable(ResourceIds.selectedMark))
                        }
                    }
                }
            })
        }
        holder.binding.llProductPrice.setOnClickListener {
            ClickHelper.click(holder.binding.llProductPrice, context, object: Callback {
                override fun call(vararg params: Any) {
                    // Price taps on products already purchased are ignored, so only unpurchased
                    // products can start a purchase request.
                    if (!product.isPurchased) {
                        clickListener?.onPurchaseRequested(product)
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.productItem, parent, false)
        return ProductViewHolder(view)
    }

    /**
     * Implemented by the screen hosting the list: one call for a row tap on a product that is not
     * selected, one for a price tap on a product not yet bought.
     */
    interface ProductClickListener {
        fun onProductSelected(product: IAMUserProduct)
        fun onPurchaseRequested(product: IAMUserProduct)
    }
}
