package app.media

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zennotec.odinrune.runasadivinatorias.MainActivity

class MusicDownloader(
    private val url: String,
    private val activity: MainActivity,
    private val fileName: String,
    private val onProgress: (Int) -> Unit,
    private val onComplete: () -> Unit,
    private val onError: (String) -> Unit,
) {

    /**
     * Streams url into filesDir/musica/fileName. The bytes go to fileName.part first, and only a
     * whole download takes the name fileName, so a file there is always complete. Callbacks always
     * run on the main dispatcher. Any exception reports the url through onError, and onComplete is
     * then not called.
     */
    suspend fun download() {
        try {
            val connection: URLConnection = URL(url).openConnection()
            connection.connect()
            val fileLength = connection.contentLength
            val input: InputStream = BufferedInputStream(URL(url).openStream())
            val dir = File(activity.filesDir, "musica")
            if (!dir.exists()) {
                dir.mkdir()
            }
            val file = File(dir, fileName)
            val part = File(dir, "$fileName.part")
            input.use { FileOutputStream(part).use { output ->
            val data = ByteArray(1024)
            var total: Long = 0
            var count: Int
            while (input.read(data).also { count = it } != -1) {
                total += count
                // Atualiza o progresso
                if (fileLength > 0) {
                    // This is the percentage read so far. For example, 512 of 2048 bytes gives 25.
                    // It is only sent when the reported length is positive, because contentLength
                    // is -1 when the length is unknown.
                    val progress = (total * 100 / fileLength).toInt()
                    withContext(Dispatchers.Main) {
                        onProgress(progress)
                    }
                }
                output.write(data, 0, count)
            }
            output.flush()
            } }
            if (!part.renameTo(file)) throw IOException("$part not renamed")
            withContext(Dispatchers.Main) {
                onComplete()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                onError(url)
            }
        }
    }
}
