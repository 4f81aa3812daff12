package zennotec.odinrune.runasadivinatorias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.b_2
import com.bumptech.glide.k_2
import com.bumptech.glide.m_2
import app.media.ArticleData
import content.ArticleImageListener
import databinding.ArticlesBinding
import ui.ItemsAdapter
import w0.A_2
import x1.f_2
import y1.c_2

class articles : Fragment() {

    var binding: ArticlesBinding? = null

    override fun onCreateView(input: LayoutInflater,input1: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ArticlesBinding.inflate(input, input1)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.titleText.text = getString(R.string.menu_moreStuff)
        binding!!.extraSection.visibility = View.GONE
        val requestOptions = f_2().i(150, 300)
        val requestManager: m_2 = b_2.e(requireView())
        // premiumSkus must be non-empty. Only the first entry's image is loaded here, and the
        // whole list feeds the adapter.
        val articleslist = MainActivity.premiumSkus
        val p_image : ArticleData = articleslist[0]
        val requestBui: k_2 = requestManager.k(p_image.image).a(requestOptions).B(ArticleImageListener(this, 0))
        requestBui.A(c_2(requestBui.z), requestBui)
        // The list's own size does not depend on adapter contents, which lets RecyclerView skip
        // relayout of itself when items change.
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        var adapter : A_2? = null
        val context1 = context
        // With no context, no adapter is built and the RecyclerView gets a null adapter, so
        // adapter?.c() is skipped.
        if (context1 != null)
            adapter = ItemsAdapter(context1, activity as MainActivity, articleslist)
        binding!!.recyclerView.adapter = adapter
        adapter?.c()
    }
}
