/*
 * Shows a three-column grid of twenty-five default ListItem entries. onCreateView requires one
 * RecyclerView child and wraps it, with a FrameLayout root, in a ListaBinding. onViewCreated
 * clears MainActivity.currentScreen and sets the action bar title. It then builds a CardAdapter by
 * constructor and property assignment and attaches it. binding is valid only between onCreateView
 * and onDestroyView.
 */
package zennotec.odinrune.runasadivinatorias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.ListaBinding
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import model.ListItem
import app.ui.CardAdapter

class lista : Fragment() {

    var binding: ListaBinding? = null

    var adapter: CardAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131492916, container, false)
        // This RecyclerView is the only child the layout must contain. Its absence throws, naming
        // its resource.
        val recyclerView = ViewBindings.findChildViewById<View>(view, 2131296662) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(2131296662)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as FrameLayout
        // onViewCreated casts binding.content back to RecyclerView, so the value passed here must
        // remain the RecyclerView.
        binding = ListaBinding(layout, recyclerView, 2)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references. The adapter field keeps its last value.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.content as RecyclerView).setHasFixedSize(true)
        // Clears the shared screen marker each time this view is created.
        MainActivity.currentScreen = ""
        (binding!!.content as RecyclerView).layoutManager = GridLayoutManager(context, 3)

        val appCompatActivity = activity as? AppCompatActivity
        val supportActionBar: ActionBar? = appCompatActivity?.supportActionBar
        // The title is set only when the host is an AppCompatActivity with a support action bar.
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.gitano_menu_titles))
        }

        // Twenty-five entries in three columns give nine rows, because 25 = 8 × 3 + 1 leaves one
        // item alone in the last row.
        val infos: ArrayList<ListItem> = ArrayList()
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())
        infos.add(ListItem())

        var listAdapter: CardAdapter? = null
        val context1 = context
        if (context1 != null) {
            val mainActivity = activity as MainActivity
            // Unlike articles, the adapter is built with the single argument 1. Its context,
            // activity and items are then assigned before it is attached.
            val newAdapter = CardAdapter(1)
            newAdapter.context = context1
            newAdapter.activity = mainActivity
            newAdapter.items = infos
            listAdapter = newAdapter
        }
        // Stays null when there is no context. The RecyclerView then gets no adapter and
        // adapter?.notifyDataSetChanged() is skipped.
        adapter = listAdapter


        (binding!!.content as RecyclerView).adapter = adapter
        // Runs only when an adapter was built, and refreshes the grid with all twenty-five
        // entries.
        adapter?.notifyDataSetChanged()
    }
}
