/*
 * Copies an InputStream into a file by writing it to a temp file created in tmpDir and then
 * renaming that file onto output; on cancellation or failure the temp file is removed instead. The
 * copy loop reads chunks of up to BUFFER_SIZE bytes and writes each one. It updates the
 * ProgressDialog with a percentage of maxProgreso and stops early once the DownloadTask reports it
 * is cancelled. Each public method has three overloads that differ only in the DownloadTask type
 * they take, and the refugio copy loop also logs its progress. download closes the input stream in
 * every case, so it owns that stream.
 */
package com.calterel.demonteporasturias;

import android.app.ProgressDialog;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadFile {

    /**
     * Chunk size for each read; the five-argument copyStream overloads allocate a fresh buffer of
     * this size on every call.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * tarea must be non-null, because cancellation is checked both inside the copy loop and after
     * it. Any IOException, including a failed rename, reaches the caller wrapped in a
     * RuntimeException, so no checked exception is declared. A cancelled task returns normally,
     * and output is not written.
     */
    public static void download(int maxProgreso, final InputStream is, final File output, File tmpDir, ProgressDialog mProgress, TabAproximacionMontanaFotos.DownloadTask tarea) {

        OutputStream out = null;
        File tmp = null;
        try {
            try {
                // output is only written by the rename below, after the whole stream has been
                // copied, so it never holds a half-written download.
                tmp = File.createTempFile("download", ".tmp", tmpDir);
                out = new BufferedOutputStream(new FileOutputStream(tmp));
                copyStream(is, out, maxProgreso, mProgress, tarea);
                // Closing here flushes the last buffered bytes, so a failed write is not taken as
                // a complete file.
                out.close();
                // copyStream also returns normally when the task is cancelled. The partial file is
                // then not renamed, and the finally block deletes it.
                if (tarea.isCancelled()) return;
                // File.renameTo reports failure by returning false rather than by throwing, so the
                // result is turned into an IOException here and then wrapped like any other copy
                // error.
                if (!tmp.renameTo(output)) throw new IOException("No se pudo renombrar " + tmp + " a " + output);
                // Keep the file once renamed
                tmp = null;
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        } finally {
            // tmp is still set only when the copy was cancelled or something failed before the
            // rename, and the partial temp file is then removed. Errors from delete and close are
            // swallowed, so the first failure is the one that propagates.
            if (tmp != null) {
                try {
                    // The boolean result of delete is ignored, so a temp file that cannot be
                    // removed stays in tmpDir.
                    tmp.delete();
                } catch (Exception e) {

                }
            }
            if (is != null) {
                try {
                    // The input stream is closed even on success, so callers must not read from is
                    // after download returns.
                    is.close();
                } catch (Exception e) {

                }
            }
            if (out != null) {
                try {
                    // On the normal path out was already closed above; this close covers the paths
                    // where the copy threw first.
                    out.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same steps as the first overload, for TabAproximacionRefugioFotos tasks; it reaches the
     * logging copy loop.
     */
    public static void download(int maxProgreso, final InputStream is, final File output, File tmpDir, ProgressDialog mProgress, TabAproximacionRefugioFotos.DownloadTask tarea) {

        OutputStream out = null;
        File tmp = null;
        try {
            try {
                tmp = File.createTempFile("download", ".tmp", tmpDir);
                out = new BufferedOutputStream(new FileOutputStream(tmp));
                copyStream(is, out, maxProgreso, mProgress, tarea);
                out.close();
                if (tarea.isCancelled()) return;
                if (!tmp.renameTo(output)) throw new IOException("No se pudo renombrar " + tmp + " a " + output);
                // Keep the file once renamed
                tmp = null;
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        } finally {
            if (tmp != null) {
                try {
                    tmp.delete();
                } catch (Exception e) {

                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {

                }
            }
        }
    }

    public static void download(int maxProgreso, final InputStream is, final File output, File tmpDir, ProgressDialog mProgress, TabAproximacionSendaFotos.DownloadTask tarea) {

        OutputStream out = null;
        File tmp = null;
        try {
            try {
                tmp = File.createTempFile("download", ".tmp", tmpDir);
                out = new BufferedOutputStream(new FileOutputStream(tmp));
                copyStream(is, out, maxProgreso, mProgress, tarea);
                out.close();
                if (tarea.isCancelled()) return;
                if (!tmp.renameTo(output)) throw new IOException("No se pudo renombrar " + tmp + " a " + output);
                // Keep the file once renamed
                tmp = null;
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        } finally {
            if (tmp != null) {
                try {
                    tmp.delete();
                } catch (Exception e) {

                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Allocates a BUFFER_SIZE buffer and delegates to the seven-argument overload for the same
     * task type.
     */
    public static void copyStream(InputStream is, OutputStream os, int maxProgreso, ProgressDialog mProgress, TabAproximacionMontanaFotos.DownloadTask tarea) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        copyStream(is, os, buffer, BUFFER_SIZE, maxProgreso, mProgress, tarea);
    }

    public static void copyStream(InputStream is, OutputStream os, int maxProgreso, ProgressDialog mProgress, TabAproximacionRefugioFotos.DownloadTask tarea) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        copyStream(is, os, buffer, BUFFER_SIZE, maxProgreso, mProgress, tarea);
    }

    public static void copyStream(InputStream is, OutputStream os, int maxProgreso, ProgressDialog mProgress, TabAproximacionSendaFotos.DownloadTask tarea) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        copyStream(is, os, buffer, BUFFER_SIZE, maxProgreso, mProgress, tarea);
    }

    /**
     * Loops until read returns -1 or the task is cancelled. Cancellation is checked after each
     * write, so no more chunks are written once it is seen. The output is neither flushed nor
     * closed here, and with a null mProgress, maxProgreso is never used.
     */
    public static void copyStream(InputStream is, OutputStream os, byte[] buffer, int bufferSize, int maxProgreso, ProgressDialog mProgress, TabAproximacionMontanaFotos.DownloadTask tarea) throws IOException {
        int count = 0;
        long progreso = 0;
        int prog = 0;
        try {
            while (true) {
                if ((count = is.read(buffer, 0, bufferSize)) == -1) {
                    break;
                }
                os.write(buffer, 0, count);
                if (mProgress != null) {
                    progreso = progreso + count;
                    // progreso is a long, so 100 * progreso is computed in long and cannot
                    // overflow an int. Example: with maxProgreso 20000, two full 8192-byte chunks
                    // give progreso 16384 and prog 1638400 / 20000 = 81. A maxProgreso of 0 throws
                    // ArithmeticException, and a stream longer than maxProgreso gives values above
                    // 100.
                    prog = (int) (100 * progreso / maxProgreso);
                    mProgress.setProgress(prog);
                }
                if (tarea.isCancelled()) break;
            }
        } catch (IOException ex) {
            // IOExceptions from read or write propagate unchanged, and download wraps them.
            throw ex;
        }
    }

    public static void copyStream(InputStream is, OutputStream os, byte[] buffer, int bufferSize, int maxProgreso, ProgressDialog mProgress, TabAproximacionRefugioFotos.DownloadTask tarea) throws IOException {
        int count = 0;
        long progreso = 0;
        int prog = 0;
        try {
            // Logs under the tag DownloadFile: the expected total once, then the running byte
            // count and percentage after each chunk.
            Log.d("DownloadFile","maxProg: " + maxProgreso);
            while (true) {
                if ((count = is.read(buffer, 0, bufferSize)) == -1) {
                    break;
                }
                os.write(buffer, 0, count);
                if (mProgress != null) {
                    progreso = progreso + count;
                    Log.d("DownloadFile","progreso: " + progreso);
                    prog = (int) (100 * progreso / maxProgreso);
                    Log.d("DownloadFile","prog: " + prog);
                    mProgress.setProgress(prog);
                }
                if (tarea.isCancelled()) break;
            }
        } catch (IOException ex) {
            throw ex;
        }
    }

    public static void copyStream(InputStream is, OutputStream os, byte[] buffer, int bufferSize, int maxProgreso, ProgressDialog mProgress, TabAproximacionSendaFotos.DownloadTask tarea) throws IOException {
        int count = 0;
        long progreso = 0;
        int prog = 0;
        try {
            while (true) {
                if ((count = is.read(buffer, 0, bufferSize)) == -1) {
                    break;
                }
                os.write(buffer, 0, count);
                if (mProgress != null) {
                    progreso = progreso + count;
                    prog = (int) (100 * progreso / maxProgreso);
                    mProgress.setProgress(prog);
                }
                if (tarea.isCancelled()) break;
            }
        } catch (IOException ex) {
            throw ex;
        }
    }

}
