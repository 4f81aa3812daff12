/*
 * Adapts a list for a recycler in one of three layouts, chosen once by viewType: 0 shows
 * ArticleData posts with preview text, an article count, a link marker and a Glide-loaded image; 1
 * shows numbered rune cards whose titles and icons come from resources by row number; any other
 * value shows AppEntry rows with a local or remote icon. createHolder() inflates the layout and
 * stores its child views in a holder, and bindHolder() fills that holder for each position and
 * attaches an ItemClickListener. context, activity and items are mutable fields that both steps
 * read, so they must be set before the list is laid out.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import models.AppEntry
import app.holder.ImageHolder
import app.media.ArticleData
import com.bumptech.glide.Glide
import kotlin.math.roundToInt
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import recycler.RecyclerAdapter
import recycler.RecyclerViewHolder
import com.bumptech.glide.request.RequestOptions
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.R

class CardAdapter : RecyclerAdapter {

    @JvmField var context: Context? = null
    /**
     * Elements are cast to ArticleData when viewType is 0 and to AppEntry for values other than 0
     * and 1; viewType 1 uses only the size of this list.
     */
    @JvmField var items: ArrayList<*>? = null
    /**
     * Fixed at construction, it selects the layout, the holder class and the binding for every row
     * of this adapter.
     */
    @JvmField val viewType: Int
    /**
     * Read only by viewType 1, to look up card titles.
     */
    @JvmField var activity: MainActivity? = null

    constructor(context: Context?, activity: MainActivity?, item: ArrayList<*>) {
        this.viewType = 0
        this.context = context
        this.activity = activity
        this.items = item
    }
    /**
     * items, context and activity stay null here and must be assigned before the list is shown,
     * because getItemCount() and bindHolder() dereference them with !!.
     */
    constructor(viewType: Int)
    {
        this.viewType = viewType;
    }

    /**
     * Every branch returns the size of items, so the row count never depends on viewType.
     */
    override fun getItemCount(): Int {
        when(viewType){
            0 -> { return items!!.size }
            1 -> { return items!!.size }
            else -> { return items!!.size }
        }

    }
    /**
     * The holder cast in each branch must match the class that createHolder() creates for the same
     * viewType, since the casts are unchecked.
     */
    override fun bindHolder(viewHolder: RecyclerViewHolder, position: Int) {
        when(viewType){
            0 -> {
                    val items = items
                    val context = context
                    val holder = viewHolder as ItemHolder
                    val linkContainer: View = holder.linkContainer!!
                    val articleCountView: TextView = holder.countView!!
                    val textView: TextView = holder.textView!!
                    val titleView: TextView = holder.titleView!!
                    titleView.text = (items!![position] as ArticleData).title
                    try {
                        // substring throws when text is null or shorter than 20 characters, and
                        // the empty catch then leaves the view's previous text in place.
                        textView.text = (items[position] as ArticleData).text!!.substring(0,20)
                    }
                    catch (e: Exception){

                    }

                    // link must be non-null; an empty link hides the link container.
                    if((items[position] as ArticleData).link!!.isNotEmpty())
                        linkContainer.visibility = View.VISIBLE
                    else
                        linkContainer.visibility = View.GONE
                    // A count of -1 hides the count view.
                    if((items[position] as ArticleData).count == -1)
                        articleCountView.visibility = View.GONE
                    else
                    {
                        articleCountView.visibility = View.VISIBLE
                        // Counts of 1000 and more are shown in thousands with one decimal, e.g. "1.5k"
                        val count = (items[position] as ArticleData).count
                        val formattedCount = if (count < 1000) {
                            count.toString()
                        } else {
                            // For example, 2000 becomes 20 after rounding, then 2.0, shown as
                            // "2k"; 1960 becomes 19.6, which rounds to 20, also "2k"; 1040 becomes
                            // 10.4, which rounds to 10, shown as "1k".
                            val rounded = (count / 1000.0 * 10).roundToInt() / 10.0
                            if (rounded % 1 == 0.0) "${rounded.toInt()}k" else "${rounded}k"
                        }
                        // The singular string is used only for a count of exactly 1; every other
                        // count uses the plural.
                        articleCountView.text = "$formattedCount ${context!!.getString(if ((items[position] as ArticleData).count == 1) R.string.article else R.string.articles)}"
                    }

                    // A non-empty text replaces the 20-character preview set above with the full
                    // text, and an empty one hides the view.
                    if ((items[position] as ArticleData).text!!.isNotEmpty()) {
                        textView.visibility = View.VISIBLE
                        textView.text = (items[position] as ArticleData).text
                    } else
                        textView.visibility = View.GONE

                    var iconURL = (items[position] as ArticleData).imageUrl

                    // Glide decodes the image at 300 by 300 pixels and center-crops it to fill the
                    // icon view.
                    Glide.with(context!!).load(iconURL).apply(RequestOptions().override(300,300)).transform(CenterCrop()).into(holder.iconView!!)

                    // The listener gets the adapter, the position and the constant 0.
                    holder.clickTarget!!.setOnClickListener(ItemClickListener(this, position, 0))
            }
            1 -> {
                val holder = viewHolder as ItemViewHolder
                // Rows are numbered from 1, so position 0 shows card 1 with the string named
                // "card1title".
                val rowNumber = position + 1
                var containerView = holder.containerView!!
                val iconView: ImageView = holder.iconView!!
                holder.titleView!!.text = rowNumber.toString()+". "+ activity!!.getStringByName("card" + rowNumber + "title")

                // Card 25 shows no icon, and setting null also clears any drawable the holder
                // showed before.
                if (rowNumber == 25) {
                    iconView.setImageDrawable(null);
                } else {
                    // Other cards use the drawable named "runa" plus the row number, e.g. runa3
                    // for position 2; getIdentifier returns 0 when no drawable has that name.
                    val identifier = context!!.getResources().getIdentifier(("runa" + rowNumber), "drawable", context!!.applicationInfo.packageName)
                    iconView.setImageDrawable(context!!.getResources().getDrawable(identifier))
                }

                // Unlike the other branches, the listener receives the 1-based row number instead
                // of the position.
                containerView.setOnClickListener(ItemClickListener(rowNumber, this))


            }
            else ->{
                val holder = viewHolder as ImageHolder
                val items = items
                val context = context
                val view: ImageView = holder.iconView!!
                // If the item is not an AppEntry, or its imageLink is null after the local lookup
                // fails, binding stops silently and the row gets no click listener.
                try {
                    holder.titleView!!.text = (items!![position] as AppEntry).title
                    // If a drawable cannot be resolved from image, the icon is loaded from
                    // imageLink.
                    try {
                        // Only the part before the first dot names the drawable, e.g. "icon.png"
                        // resolves "icon".
                        val iconName: List<String> = (items[position] as AppEntry).image!!.split(".")
                        val identifier = context!!.getResources().getIdentifier(iconName[0], "drawable", context!!.applicationInfo.packageName)
                        view.setImageDrawable(context!!.getResources().getDrawable(identifier))
                    }
                    catch (e: Exception){
                        // Reached when image is null or getIdentifier returns 0 and getDrawable
                        // throws.
                        Glide.with(context!!).load((items[position] as AppEntry).imageLink!!).transform(CenterCrop()).apply(RequestOptions().override(150,150)).dontAnimate().into(view)
                    }
                    // Reached only after the icon was set locally or the Glide request was
                    // started.
                    view.setOnClickListener(ItemClickListener(this, position, 4))

                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Each branch inflates without attaching to parent and stores child views by id in the holder
     * class that bindHolder() casts to for the same viewType.
     */
    override fun createHolder(parent: ViewGroup): RecyclerViewHolder {
        when(viewType){
            0 -> {
                // context must already be set, since LayoutInflater.from needs it.
                val view = LayoutInflater.from(context).inflate(R.layout.post_container_list, parent, false)
                val cardHolder = ItemHolder(view)
                cardHolder.titleView = view!!.findViewById(R.id.columnTitle)
                cardHolder.textView = view.findViewById(R.id.postText)
                cardHolder.iconView = view.findViewById(R.id.postIcon)
                cardHolder.clickTarget = view.findViewById(R.id.clickTarget)
                cardHolder.countView = view.findViewById(R.id.count)
                cardHolder.linkContainer = view.findViewById(R.id.linkContainer)


                return cardHolder
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.card_container_list, parent, false)
                val cardHolder = ItemViewHolder(view)
                cardHolder.titleView = view!!.findViewById(R.id.columnTitle)
                cardHolder.iconView = view.findViewById(R.id.imageview)
                cardHolder.containerView = view.findViewById(R.id.itemClick)



                return cardHolder
            }
            else -> {
                // Any viewType other than 0 and 1 uses this layout with ImageHolder.
                val view = LayoutInflater.from(context).inflate(R.layout.post_container_posts, parent, false)
                val cardHolder = ImageHolder(view)
                cardHolder.titleView = view!!.findViewById(R.id.columnTitle)
                cardHolder.iconView = view.findViewById(R.id.entryIcon)

                return cardHolder
            }
        }

    }

    companion object {

        @JvmField
        var counter: Int = 0

    }


}
