/*
 * Shows the wallpaper screen: a carousel of the rune-tagged wallpapers from
 * MainActivity.wallpaperList, a grid filled by category, and a button to download the chosen
 * wallpaper. onViewCreated stores two lambdas in companion fields, wallpaperLoader to swap the
 * grid's list and gridAdapter to select a position, so other code can drive the view without a
 * reference to this fragment; onDestroyView clears both. The selected wallpaper lives in a local
 * captured by those lambdas and read by the button's click handler. FLAG_SECURE is set on the
 * window while the view exists. A granted permission request with code 1001 saves pendingBitmap
 * under pendingFileName.
 */
package zennotec.odinrune.runasadivinatorias

import adapters.WallpaperCategoryAdapter
import app.ui.WallpaperAdapter
import app.media.WallpaperClickListener
import app.ui.WallpaperListAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import databinding.WallpapersBinding
import app.media.Wallpaper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class wallpapers : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: WallpapersBinding? = null
    /**
     * Read when the permission is granted; if either this or pendingFileName is null, nothing is
     * saved.
     */
    var pendingBitmap: Bitmap? = null
    var pendingFileName: String? = null
    var presenter: WallpaperAdapter? = null
    /**
     * Only permission results carrying this code are handled below.
     */
    val PERMISSION_REQUEST_CODE = 1001
    /**
     * Companion members are shared by every instance and outlive any one view; the lambdas stored
     * here capture the locals of the last onViewCreated, until its onDestroyView.
     */
    companion object {
        // Static variables shared across all fragments
        var imageSaver: (() -> Unit)? = null
        /**
         * Replaces the grid's adapter with a WallpaperListAdapter over the given list and makes
         * that list the one gridAdapter indexes.
         */
        var wallpaperLoader: ((List<Wallpaper>) -> Unit)? = null
        @JvmField var gridAdapter: ((Int) -> Unit)? = null
        /**
         * Companion state lasts as long as the class stays loaded, so this flag survives new
         * fragment instances.
         */
        var isInitialized = false
        var isGridVisible = true
        var isLoadingVisible = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WallpapersBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the FLAG_SECURE set in onViewCreated so that it does not carry over to other
        // screens.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The shared callbacks hold this view's locals; they go with it.
        wallpaperLoader = null
        gridAdapter = null
        binding = null
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the public Pictures directory, replacing any
     * file of the same name, then broadcasts a media scan so galleries list it. An IOException
     * shows the failure toast; other exceptions are not caught.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String) {
        try {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(dir, fileName)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
            // Notificar al usuario o actualizar la galería
            val uri = Uri.fromFile(file)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            context.sendBroadcast(intent)
            (activity as MainActivity).showToast(getString(R.string.se_obtuvo_el_wallpaper_correctamente))
        } catch (e: IOException) {
            (activity as MainActivity).showToast(getString(R.string.se_obtuvo_el_wallpaper_incorrectamente))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array means the request was interrupted, which is treated as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // El usuario denegó el permiso.
                val currentLocale = Locale.getDefault().language
                // Picks the message by language code; any language not listed gets the Spanish
                // text.
                val message = when (currentLocale) {
                    "es" -> "Permisos para guardar la imagen no otorgados"
                    "en" -> "Permissions to save the image not granted"
                    "fr" -> "Permissions pour enregistrer l'image non accordées"
                    "pt" -> "Permissões para salvar a imagem não concedidas"
                    "it" -> "Permessi per salvare l'immagine non concessi"
                    "de" -> "Berechtigungen zum Speichern des Bildes nicht erteilt"
                    else -> "Permisos para guardar la imagen no otorgados"
                }
                (activity as MainActivity).showToast(message)
            } else {
                // Permiso concedido. Guardar la imagen.
                val bitmapToSave = pendingBitmap
                val fileName = pendingFileName
                if (bitmapToSave != null && fileName != null) {
                    val context = requireContext()
                    saveBitmap(context, bitmapToSave, fileName)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every wallpaper must have non-null tags and a non-null image, and wallpaperList must not
        // be empty when no rune-tagged file exists, or this throws.
        val runeFiles: List<Wallpaper> = MainActivity.wallpaperList.filter { it.tags!!.contains(MainActivity.RUNE_TAG) }

        // Uses the first rune-tagged wallpaper, else the first wallpaper of the whole list.
        val firstRuneFileLink: String = if (runeFiles.isNotEmpty()) {
            runeFiles[0].image!!
        } else {
            MainActivity.wallpaperList[0].image!!
        }

        // Preloads that image into Glide's cache at 150x300 without a target; both listener
        // methods return false, so Glide's default handling goes on.
        Glide.with(requireView())
            .load(firstRuneFileLink)
            .apply(RequestOptions().override(150, 300))  // Set a maximum size of 150x300 pixels
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .preload()


        (getActivity() as? AppCompatActivity)?.let {
            it.supportActionBar?.title = getString(R.string.colecci_n_de_wallpapers)
        }
        // Activa FLAG_SECURE en la ventana de la actividad
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        binding!!.progressBar.visibility = View.GONE
        // The rewarded ad is loaded only on the first view creation since the class was loaded.
        if(!isInitialized){
            isInitialized = true
            val mainActivityParent = getActivity() as MainActivity
            mainActivityParent.loadRewardedAd()
        }

        binding!!.downloading.visibility = View.GONE
        binding!!.messageTextView.visibility=View.GONE
        binding!!.downloadSuscribos.visibility=View.GONE

        // Starts empty, so gridAdapter throws for any position until wallpaperLoader has supplied
        // a list, and positions must fit the list last supplied.
        var wallpapersList = mutableListOf<Wallpaper>()
        wallpaperLoader = { loaded ->
            wallpapersList = loaded.toMutableList()
            binding?.wallpaperGrid?.adapter = WallpaperListAdapter(wallpapersList, activity as MainActivity)
        }

        // A blank Wallpaper until a grid position is chosen; the download click uses whatever is
        // selected at that moment.
        var selectedWallpaper = Wallpaper()

        // Shows either the download button or the watch-video button for the selected wallpaper
        fun updateWallpaperButton() {
            val mainActivity = activity as MainActivity
            // Reads the float preference keyed "wp" plus the id, for example "wp12". A value other
            // than -1f, or the global wallpapersAvailableForDownload flag, gives the download
            // style; otherwise the watch-video style.
            val lastDownloaded = mainActivity.getFloatPref("wp${selectedWallpaper.id}")
            val icon = binding!!.downloadicon
            val linear = binding!!.downloadLink
            // The button shows once a wallpaper has been chosen.
            linear.visibility = View.VISIBLE

            if (lastDownloaded != -1f || MainActivity.wallpapersAvailableForDownload) {
                val downloadText = getString(R.string.descargar)
                binding!!.downloadText.text = downloadText
                icon.setImageResource(R.drawable.downloadbutton)
                linear.setBackgroundResource(R.drawable.materialroundedbutton)
            } else {
                icon.setImageResource(R.drawable.addicon2)
                val watchVideoText = getString(R.string.ver_video)
                binding!!.downloadText.text = watchVideoText
                linear.setBackgroundResource(R.drawable.materialroundedbutton2)
            }
        }

        gridAdapter = { position ->
            selectedWallpaper = wallpapersList[position]
            updateWallpaperButton()
        }
        // Set click listener for download button
        binding!!.downloadLink.setOnClickListener {
            // The button is redrawn after the click so that a preference changed by the click
            // shows at once.
            WallpaperClickListener(this, selectedWallpaper, 2).onClick(it)
            updateWallpaperButton()
        }


        // The rune wallpapers run in the carousel strip; a tap scrolls the carousel to that one.
        presenter = WallpaperAdapter().also {
            it.items = ArrayList(runeFiles)
            it.context = context
            it.mainActivity = activity as MainActivity
            it.recyclerView = binding!!.carousel
        }
        // Each view creation builds a new carousel adapter from the rune files filtered above.
        binding!!.carousel.adapter = presenter

        binding!!.wallpaperGrid.setHasFixedSize(true)
        // One span makes the grid a single column.
        binding!!.wallpaperGrid.layoutManager = GridLayoutManager(context, 1)

        // Contents
        binding!!.wallpaperGrid.adapter = context?.let {WallpaperCategoryAdapter(
            it,
            activity as MainActivity,
            MainActivity.wallpaperCategories!!
        )
        }
        // If context is null the grid gets no adapter and this does nothing; wallpaperCategories
        // must be non-null or the assignment above throws.
        binding!!.wallpaperGrid.adapter?.notifyDataSetChanged()
    }


}
