/*
 * Extracts every entry of a zip file on disk into a destination folder, reporting progress to an
 * optional dialog and passing a download task on to the copy. The constructor creates the folder.
 * Each unzip overload then walks the entries in order: it checks each target path with
 * comprobarDestino, creates directories with dirChecker, and writes each file to a temporary file
 * in the folder before renaming it into place. The three overloads have the same body and differ
 * only in the task type handed to DownloadFile.copyStream. One byte buffer is shared by every call
 * on an instance.
 */
package com.calterel.demonteporasturias;

import android.app.ProgressDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressZip {
	   
    /**
     * Size of the reusable copy buffer; the same value is also passed to copyStream along with the
     * buffer.
     */
    private static final int BUFFER_SIZE = 8192;

    private String _zipFile; 
    /**
     * Paths are built by joining this string directly to entry names, so it needs a trailing
     * separator: "/x/fotos/" + "a/b.jpg" gives "/x/fotos/a/b.jpg", while "/x/fotos" would give
     * "/x/fotosa/b.jpg".
     */
    private String _location; 

    private byte[] _buffer;
   
    public DecompressZip(String zipFile, String location) { 
        _zipFile = zipFile; 
        _location = location; 

        _buffer = new byte[BUFFER_SIZE]; 

        // Passing an empty name makes dirChecker create the destination folder itself, before any
        // unzip call.
        dirChecker(""); 
    } 

    /**
     * Any IOException, including a rejected entry path or a failed rename, is rethrown as a
     * RuntimeException once the finally block has cleaned up.
     */
    public void unzip(int maxProgresoZip, ProgressDialog mProgress, TabAproximacionMontanaFotos.DownloadTask tarea) { 
        File _file_tmp = null;
        OutputStream _file_out_tmp = null;
        // These flags record whether a temporary file or its output stream is still pending, so
        // the finally block deletes or closes exactly what an interrupted entry left behind.
        boolean _tmp_pending = false;
        boolean _stream_pending = false;
        ZipInputStream _stream_zip = null;
        FileInputStream _stream_in = null;
       
        long progreso = 0;
       
        try  { 
            _stream_in = new FileInputStream(_zipFile); 
            _stream_zip = new ZipInputStream(_stream_in); 

            File outputDir = new File(_location);
            ZipEntry ze; 
            while ((ze = _stream_zip.getNextEntry()) != null) { // por cada elemento del ZIP
                // The check runs before the entry touches the disk, so a name that resolves
                // outside the folder stops the whole extraction.
                comprobarDestino(ze.getName());
                // Si es un directorio lo crea en destino
                if (ze.isDirectory()) {
                   dirChecker(ze.getName());
                } else {
                   // Se descomprime en un fichero temporal y luego se renombra al destino
                   _file_tmp = File.createTempFile("decomp", ".tmp", outputDir);
                   // Because of the temporary name, a copy that fails partway leaves no
                   // half-written file under the entry's own name.
                   _tmp_pending = true;
                   
                    BufferedOutputStream fout =
                      new BufferedOutputStream(new FileOutputStream(_file_tmp)); 
                   _file_out_tmp = fout;
                   _stream_pending = true;
                    DownloadFile.copyStream(_stream_zip, fout, _buffer, BUFFER_SIZE, maxProgresoZip, null, tarea);
                   _stream_zip.closeEntry(); 

                   fout.close(); 
                   _stream_pending = false;
                   _file_out_tmp = null;

                   // The folder of the entry may have no entry of its own in the zip
                   File _file_dest = new File(_location + ze.getName());
                   _file_dest.getParentFile().mkdirs();
                   // A false from renameTo becomes an IOException naming the entry; the temporary
                   // file is then deleted in finally, because _tmp_pending is still true.
                   if (!_file_tmp.renameTo(_file_dest))
                      throw new IOException("No se pudo extraer " + ze.getName());
                   _tmp_pending = false;
                   _file_tmp = null;
                }
               
                if (mProgress != null) {
                   // Progress adds up each entry's size, directories included, and scales the sum
                   // against maxProgresoZip. With a maximum of 2000 and entries of 500 and 700
                   // bytes, the dialog shows 1200 * 100 / 2000 = 60. An entry of unknown size
                   // reports -1, and a maximum of zero makes this division throw
                   // ArithmeticException whenever a dialog is given.
                   progreso = progreso + ze.getSize();
                   int _progress = (int)(progreso * 100 / maxProgresoZip);
                   mProgress.setProgress(_progress);
                }
               
            }
            _stream_zip.close(); 
        } catch(IOException e) { 
            throw new RuntimeException(e);
        } finally {
           // Each cleanup step swallows its own exception, so a failure while tidying up does not
           // replace the exception already on its way out.
           if (_tmp_pending){
              try {
                 _file_tmp.delete();
              } catch (Exception e) { } 
           }
           if (_stream_pending){
              try {
                 _file_out_tmp.close();
              } catch (Exception e) { }
           }
           if (_stream_zip != null) {
              try {
                 _stream_zip.closeEntry();
              } catch (Exception e) { }
           }
           // Closing the file input stream releases the zip file even when an entry failed partway
           // through.
           if (_stream_in != null) {
                 try {
                    _stream_in.close();
                 } catch (Exception e) { }
              }
        }
    }

    /**
     * Same extraction as the overload above, for a TabAproximacionRefugioFotos task.
     */
    public void unzip(int maxProgresoZip, ProgressDialog mProgress, TabAproximacionRefugioFotos.DownloadTask tarea) { 
        File _file_tmp = null;
        OutputStream _file_out_tmp = null;
        boolean _tmp_pending = false;
        boolean _stream_pending = false;
        ZipInputStream _stream_zip = null;
        FileInputStream _stream_in = null;
       
        long progreso = 0;
       
        try  { 
            _stream_in = new FileInputStream(_zipFile); 
            _stream_zip = new ZipInputStream(_stream_in); 

            File outputDir = new File(_location);
            ZipEntry ze; 
            while ((ze = _stream_zip.getNextEntry()) != null) { // por cada elemento del ZIP
                comprobarDestino(ze.getName());
                // Si es un directorio lo crea en destino
                if (ze.isDirectory()) {
                   dirChecker(ze.getName());
                } else {
                   // Se descomprime en un fichero temporal y luego se renombra al destino
                   _file_tmp = File.createTempFile("decomp", ".tmp", outputDir);
                   _tmp_pending = true;
                   
                    BufferedOutputStream fout =
                      new BufferedOutputStream(new FileOutputStream(_file_tmp)); 
                   _file_out_tmp = fout;
                   _stream_pending = true;
                    DownloadFile.copyStream(_stream_zip, fout, _buffer, BUFFER_SIZE, maxProgresoZip, null, tarea);
                   _stream_zip.closeEntry(); 

                   fout.close(); 
                   _stream_pending = false;
                   _file_out_tmp = null;

                   // The folder of the entry may have no entry of its own in the zip
                   File _file_dest = new File(_location + ze.getName());
                   _file_dest.getParentFile().mkdirs();
                   if (!_file_tmp.renameTo(_file_dest))
                      throw new IOException("No se pudo extraer " + ze.getName());
                   _tmp_pending = false;
                   _file_tmp = null;
                }
               
                if (mProgress != null) {
                   progreso = progreso + ze.getSize();
                   int _progress = (int)(progreso * 100 / maxProgresoZip);
                   mProgress.setProgress(_progress);
                }
               
            }
            _stream_zip.close(); 
        } catch(IOException e) { 
            throw new RuntimeException(e);
        } finally {
           if (_tmp_pending){
              try {
                 _file_tmp.delete();
              } catch (Exception e) { } 
           }
           if (_stream_pending){
              try {
                 _file_out_tmp.close();
              } catch (Exception e) { }
           }
           if (_stream_zip != null) {
              try {
                 _stream_zip.closeEntry();
              } catch (Exception e) { }
           }
           if (_stream_in != null) {
                 try {
                    _stream_in.close();
                 } catch (Exception e) { }
              }
        }
    }
    
    /**
     * Same extraction again, for a TabAproximacionSendaFotos task.
     */
    public void unzip(int maxProgresoZip, ProgressDialog mProgress, TabAproximacionSendaFotos.DownloadTask tarea) { 
        File _file_tmp = null;
        OutputStream _file_out_tmp = null;
        boolean _tmp_pending = false;
        boolean _stream_pending = false;
        ZipInputStream _stream_zip = null;
        FileInputStream _stream_in = null;
       
        long progreso = 0;
       
        try  { 
            _stream_in = new FileInputStream(_zipFile); 
            _stream_zip = new ZipInputStream(_stream_in); 

            File outputDir = new File(_location);
            ZipEntry ze; 
            while ((ze = _stream_zip.getNextEntry()) != null) { // por cada elemento del ZIP
                comprobarDestino(ze.getName());
                // Si es un directorio lo crea en destino
                if (ze.isDirectory()) {
                   dirChecker(ze.getName());
                } else {
                   // Se descomprime en un fichero temporal y luego se renombra al destino
                   _file_tmp = File.createTempFile("decomp", ".tmp", outputDir);
                   _tmp_pending = true;
                   
                    BufferedOutputStream fout =
                      new BufferedOutputStream(new FileOutputStream(_file_tmp)); 
                   _file_out_tmp = fout;
                   _stream_pending = true;
                    DownloadFile.copyStream(_stream_zip, fout, _buffer, BUFFER_SIZE, maxProgresoZip, null, tarea);
                   _stream_zip.closeEntry(); 

                   fout.close(); 
                   _stream_pending = false;
                   _file_out_tmp = null;

                   // The folder of the entry may have no entry of its own in the zip
                   File _file_dest = new File(_location + ze.getName());
                   _file_dest.getParentFile().mkdirs();
                   // As in the other overloads, a failed rename leaves the temporary file for the
                   // finally block to delete.
                   if (!_file_tmp.renameTo(_file_dest))
                      throw new IOException("No se pudo extraer " + ze.getName());
                   _tmp_pending = false;
                   _file_tmp = null;
                }
               
                if (mProgress != null) {
                   progreso = progreso + ze.getSize();
                   int _progress = (int)(progreso * 100 / maxProgresoZip);
                   mProgress.setProgress(_progress);
                }
               
            }
            _stream_zip.close(); 
        } catch(IOException e) { 
            throw new RuntimeException(e);
        } finally {
           if (_tmp_pending){
              try {
                 _file_tmp.delete();
              } catch (Exception e) { } 
           }
           if (_stream_pending){
              try {
                 _file_out_tmp.close();
              } catch (Exception e) { }
           }
           if (_stream_zip != null) {
              try {
                 _stream_zip.closeEntry();
              } catch (Exception e) { }
           }
           if (_stream_in != null) {
                 try {
                    _stream_in.close();
                 } catch (Exception e) { }
              }
        }
    }

    private void comprobarDestino(String nombre) throws IOException {
        // Appending "x" and taking the parent gives the canonical destination folder, with ".."
        // and symbolic links resolved: for "/x/fotos/" it is "/x/fotos".
        File base = new File(_location + "x").getCanonicalFile().getParentFile();
        File destino = new File(_location + nombre).getCanonicalFile();
        // The entry must resolve to that folder itself or to a path starting with the folder plus
        // a separator. The separator keeps "/x/fotos2/a.jpg" from passing as inside "/x/fotos",
        // and "../a.jpg", which resolves to "/x/a.jpg", is rejected.
        if (!destino.equals(base)
                && !destino.getPath().startsWith(base.getPath().endsWith(File.separator)
                        ? base.getPath() : base.getPath() + File.separator)) {
            throw new IOException("Entrada fuera del directorio de destino: " + nombre);
        }
    }

    private void dirChecker(String dir) { 
        // A folder that already exists is left alone; a folder that cannot be created only shows
        // up later, when createTempFile or the rename inside it fails.
        File f = new File(_location + dir); 

        if(!f.isDirectory()) { 
            f.mkdirs(); 
        } 
    }
}
