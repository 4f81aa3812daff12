/*
 * Lists articles from MainActivity.articleList. onViewCreated sets the title and hides
 * extraSection. It then asks Glide to preload only the first article's image, with
 * ArticleImageListener attached. The full list goes to a CardAdapter in a vertical RecyclerView.
 * The binding lives from onCreateView to onDestroyView.
 */
package zennotec.odinrune.runasadivinatorias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import app.media.ArticleData
import content.ArticleImageListener
import databinding.ArticlesBinding
import app.ui.CardAdapter
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.RequestOptions

class articles : Fragment() {

    var binding: ArticlesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ArticlesBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views, so binding!! must not run after the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.titleText.text = getString(R.string.menu_moreStuff)
        binding!!.extraSection.visibility = View.GONE
        // Asks Glide to load the image at 150 by 300 pixels rather than its source size.
        val requestOptions = RequestOptions().override(150, 300)
        // Ties Glide requests to this fragment's view. requireView throws if called when no view
        // exists.
        val requestManager: RequestManager = Glide.with(requireView())
        // articleList must be non-empty. Only the first entry's image is loaded here, and the
        // whole list feeds the adapter.
        val articleslist = MainActivity.articleList
        val firstArticle : ArticleData = articleslist[0]
        val request: RequestBuilder<Drawable> = requestManager.load(firstArticle.imageUrl).apply(requestOptions).listener(ArticleImageListener(this, 0))
        // preload() fetches into Glide's cache without a display target. The listener is still
        // told how the load ends.
        request.preload()
        binding!!.recyclerView.setHasFixedSize(true)
        // A LinearLayoutManager built with only a context lays items out vertically.
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        var adapter : CardAdapter? = null
        val context1 = context
        // With no context, no adapter is built and the RecyclerView gets a null adapter, so
        // adapter?.notifyDataSetChanged() is skipped.
        if (context1 != null)
            adapter = CardAdapter(context1, activity as MainActivity, articleslist)
        binding!!.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }
}
