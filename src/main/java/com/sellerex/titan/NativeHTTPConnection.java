/*
 * Runs one HTTP request per instance. prepareGet or preparePost sets the method, URL and body; run
 * then executes the request, fills in status, responseCode and the data, and posts the instance to
 * the handler as Message.obj. A GET goes through downloadToFile. That method either reads the
 * whole body into receivedData, or, when targetPath is set, streams it into a cache temp file,
 * optionally checks its digest against expectedSha1, and then moves or copies the file to
 * targetPath. A POST goes through sendPost with a fixed-length body and optional extra headers. An
 * out-of-space error found anywhere in an exception's cause chain sets responseCode to 705.
 */
package com.sellerex.titan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.system.ErrnoException;
import android.system.OsConstants;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class NativeHTTPConnection implements Runnable
{
    public String url = "";
    public String contentType = "";
    /**
     * Filled by a GET only when targetPath is empty, and by every POST that completes.
     */
    public byte[] receivedData;
    /**
     * The HTTP status, or 705 once an out-of-space error has been detected.
     */
    public int responseCode;
    public byte[] postBody;
    public Method requestMethod;
    public Map<String, String> requestHeaders = null;
    /**
     * Moves from IDLE to ACTIVE when run starts, then to OK or FAILED. UNDEFINED is never assigned
     * here.
     */
    public Status status = Status.IDLE;
    public int tag;
    /**
     * Receives the finished connection as Message.obj when run ends, whatever the outcome.
     */
    public final Handler handler;
    /**
     * An empty string skips digest checking.
     */
    public final String expectedSha1;
    /**
     * An empty string keeps a GET body in memory instead of writing it to a file.
     */
    public final String targetPath;

    public static enum Method
    {
        GET,
        POST;

        private Method() {}
    }

    public static enum Status
    {
        /**
         * Each constant carries an integer code from -1 to 3, exposed through getCode.
         */
        UNDEFINED(-1),
        IDLE(0),
        ACTIVE(1),
        OK(2),
        FAILED(3);

        public final int code;

        Status( int code )
        {
            this.code = code;
        }

        public int getCode()
        {
            return code;
        }
    }

    public NativeHTTPConnection(Handler handler, String expectedSha1, String path)
    {
        this.handler = handler;
        this.expectedSha1 = expectedSha1;
        targetPath = path;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this
     * constructor must be called on a thread that has one. With an empty hash and path, a GET
     * stays in memory and is not checked.
     */
    public NativeHTTPConnection()
    {
        this(new Handler(), "", "");
    }

    /**
     * Sets a 15-second connect timeout (15000 ms) and two looked-up request properties. No read
     * timeout is set here.
     */
    public static HttpURLConnection openConnection2( String url ) throws IOException
    {
        URL targetURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) targetURL.openConnection();
        connection.setConnectTimeout( 15000 );
        connection.setRequestProperty(StringLookup.get(1594330991), StringLookup.get(1593330445));
        connection.setRequestProperty(StringLookup.get(82556411), StringLookup.get(1995357127));

        return connection;
    }

    /**
     * Builds on openConnection2, enables input and output, and sets a looked-up request method and
     * one extra property.
     */
    public static HttpURLConnection createConnectionForPost( String url )
            throws IOException
    {
        HttpURLConnection connection = openConnection2(url);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod(StringLookup.get(2003839260));
        connection.setRequestProperty(StringLookup.get(1312230651), StringLookup.get(607087002));

        return connection;
    }

    /**
     * A ByteArrayInputStream reports all remaining bytes through available(), so one read fills
     * the array. Any other stream is copied in 1024-byte chunks until read returns -1. An empty
     * stream yields a zero-length array. The stream is not closed here.
     */
    public static byte[] readAll( InputStream stream ) throws IOException
    {
        byte[] input;

        if ( stream instanceof ByteArrayInputStream )
        {
            int size = stream.available();

            input = new byte[size];
            stream.read(input, 0, size);
        }
        else
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            while ( true )
            {
                int n = stream.read( buffer, 0, buffer.length );

                if ( n == -1 )
                {
                    break;
                }

                //Read in a buffer then use write(byte[], int, int) to copy the data to the byte output stream.
                out.write( buffer, 0, n );
            }

            input = out.toByteArray();
        }

        return input;
    }

    public final boolean copyFile( File from, File to )
    {
        // Try-with-resources closes both streams, whether the copy ends normally or throws.
        try ( InputStream in = SentryFileInputStream.Factory.create(new FileInputStream(from), from);
              OutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(to), to) )
        {

            byte[] buf = new byte[1024];
            int len;

            // The loop stops at -1, the end of the stream. It would also stop at 0, but read
            // returns 0 only for a zero-length buffer.
            while ( (len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
        catch ( Exception e )
        {
            SentryLogcatAdapter.e(StringLookup.get(1896492691), StringLookup.get(1681070232), e);

            // Walks the cause chain and stops at the first ErrnoException with ENOSPC, so a
            // disk-full error wrapped in other exceptions still gives 705.
            Throwable serr = e;

            // A full disk is reported with its own response code
            while ( serr != null )
            {
                if ((serr instanceof ErrnoException) && ((ErrnoException) serr).errno == OsConstants.ENOSPC)
                {
                    responseCode = 705;
                    break;
                }

                serr = serr.getCause();
            }

            // Removes a partly written target, so a failed copy leaves no truncated file at the
            // destination.
            to.delete();

            return false;
        }

        return true;
    }

    /**
     * Returns true on success. HttpURLConnection.getInputStream throws IOException when the server
     * answers with an error status, so such responses leave through the exception, not through a
     * false result. IOExceptions from reading or writing also propagate to run.
     */
    public final boolean downloadToFile() throws IOException
    {
        String httpAcceptEncoding = StringLookup.get(1041706895);
        String hash = expectedSha1;
        String temporaryPath = targetPath;
        String TAG = StringLookup.get(379584029);

        final HttpURLConnection httpURLConnection = openConnection2(url);
        try
        {
            httpURLConnection.setRequestMethod(StringLookup.get(909438119));
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty(StringLookup.get(459729347), httpAcceptEncoding);
            InputStream stream = null;

            try
            {
                stream = httpURLConnection.getInputStream();
                String contentEncoding = httpURLConnection.getHeaderField(StringLookup.get(1795079329));

                // A missing header counts as the first accepted value. That value, or the second
                // one, only gets buffering. A value equal to httpAcceptEncoding is unwrapped with
                // GZIPInputStream. Any other value is logged, and the raw stream is read as is.
                if ( contentEncoding == null )
                {
                    contentEncoding = StringLookup.get(1690810802);
                }

                if ( contentEncoding.equals(StringLookup.get(1690810802)) || contentEncoding.equals(StringLookup.get(77230894)) )
                {
                    stream = new BufferedInputStream(stream);
                }
                else if ( contentEncoding.equals(httpAcceptEncoding) )
                {
                    stream = new GZIPInputStream( stream );
                }
                else
                {
                    SentryLogcatAdapter.d(TAG, new StringBuilder(StringLookup.get(433084297)).append(url).toString());
                }

                responseCode = httpURLConnection.getResponseCode();

                boolean didSucceed = true;

                if ( temporaryPath.isEmpty() )
                {
                    // No file and no digest: the whole decoded body is kept in memory.
                    receivedData = readAll( stream );
                }
                else
                {
                    MessageDigest sha1 = null;

                    // The digest is created only when an expected hash was given. If the algorithm
                    // is unavailable, sha1 stays null and the check further down is skipped.
                    if ( !hash.isEmpty() )
                    {
                        try
                        {
                            sha1 = MessageDigest.getInstance( StringLookup.get(913553153) );
                        }
                        catch ( NoSuchAlgorithmException ex )
                        {
                            GameApp.debuggerException(ex);
                        }
                    }

                    didSucceed = true;
                    Context context = GameApp.getInstance();
                    // Writing to a temp file in the cache directory means a partial download never
                    // appears at targetPath.
                    File tempFile = File.createTempFile(StringLookup.get(561479235), StringLookup.get(322021052), context.getCacheDir());
                    OutputStream out = null;

                    try
                    {
                        try
                        {
                            out = SentryFileOutputStream.Factory.create( new FileOutputStream(tempFile), tempFile );
                            byte[] buf = new byte[1024];

                            int count;

                            while ( (count = stream.read(buf, 0, buf.length)) != -1 )
                            {
                                out.write( buf, 0, count );

                                if ( sha1 != null )
                                {
                                    // The digest covers exactly the bytes written to the file,
                                    // meaning the body after any gzip decoding.
                                    sha1.update( buf, 0, count );
                                }
                            }
                        }
                        catch ( IOException ioe )
                        {
                            // A failed write deletes the temp file before rethrowing; the finally
                            // below still closes the output stream.
                            tempFile.delete();

                            throw ioe;
                        }
                    }
                    finally
                    {
                        if ( out != null )
                        {
                            out.close();
                        }
                    }

                    if ( !hash.isEmpty() && sha1 != null )
                    {
                        try
                        {
                            byte[] result = sha1.digest();

                            if ( result == null )
                            {
                                SentryLogcatAdapter.d(TAG, StringLookup.get(656232826));
                            }
                            else
                            {
                                StringBuilder hexString = new StringBuilder(40);

                                for ( byte b : result )
                                {
                                    // Masking with 255 turns a signed byte into 0 to 255; for
                                    // example, byte 0xFF is -1 in Java and becomes 255 before it
                                    // is formatted. The text is then compared with hash regardless
                                    // of letter case.
                                    hexString.append(String.format(StringLookup.get(1747527469), b & 255));
                                }

                                String resultHash = hexString.toString();

                                if ( !resultHash.equalsIgnoreCase(hash) )
                                {
                                    SentryLogcatAdapter.d(TAG, StringLookup.get(2102565867));
                                    SentryLogcatAdapter.d(TAG, temporaryPath);
                                    didSucceed = false;
                                }
                            }
                        }
                        catch ( Exception ex )
                        {
                            SentryLogcatAdapter.e(TAG, StringLookup.get(896785724), ex);
                            GameApp.debuggerException(ex);
                        }
                    }

                    // The temporary file is kept only when it was moved to its destination
                    boolean deleteTempFile = true;

                    // Rename is tried first. If it fails, for example across file systems, the
                    // temp file is copied to dest instead. Success then depends only on the copy,
                    // and the temp file is deleted either way.
                    if ( didSucceed )
                    {
                        File dest = new File( temporaryPath );

                        if ( !tempFile.renameTo( dest ) )
                        {
                            SentryLogcatAdapter.d( TAG, StringLookup.get(285920952) );
                            didSucceed = false;

                            if ( !copyFile( tempFile, dest ) )
                            {
                                SentryLogcatAdapter.d( TAG, StringLookup.get(1997825892) );
                                didSucceed = false;
                            }
                            else
                            {
                                didSucceed = true;
                            }
                        }
                        else
                        {
                            // After a successful rename the temp file has become dest, so deleting
                            // it would remove the download.
                            deleteTempFile = false;
                        }
                    }

                    if ( deleteTempFile && !tempFile.delete() )
                    {
                        SentryLogcatAdapter.w(TAG, StringLookup.get(1690375973));
                    }
                }

                return didSucceed;
            }
            finally
            {
                // The decoded stream is closed here; the outer finally disconnects the connection
                // after that.
                if ( stream != null )
                {
                    stream.close();
                }
            }
        }
        finally
        {
            httpURLConnection.disconnect();
        }
    }

    /**
     * postBody must be non-null, because its length fixes the streaming size. Entries in
     * requestHeaders are applied after the content type, so an entry with the same name replaces
     * it.
     */
    public final void sendPost() throws IOException {
        HttpURLConnection connection = createConnectionForPost(url);

        try
        {
            connection.setRequestProperty(StringLookup.get(797974831), contentType);
            connection.setFixedLengthStreamingMode( postBody.length );

            if ( requestHeaders != null && !requestHeaders.isEmpty() )
            {
                Set<String> keys = requestHeaders.keySet();

                for ( String key : keys )
                {
                    connection.setRequestProperty( key, requestHeaders.get( key ) );
                }
            }

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            out.write(postBody);
            // The output is closed before the response is read, which completes the fixed-length
            // upload.
            out.close();

            InputStream in = new BufferedInputStream(connection.getInputStream());
            receivedData = readAll(in);
            in.close();

            // An error status makes getInputStream throw first, so responseCode and receivedData
            // are left unchanged and run marks the request FAILED.
            responseCode = connection.getResponseCode();
        }
        finally
        {
            connection.disconnect();
        }
    }

    @Override
    public void run()
    {
        // Stays false when downloadToFile throws, so any IOException on the GET path ends in
        // FAILED.
        boolean didSucceed = false;
        status = Status.ACTIVE;

        if ( requestMethod == Method.GET )
        {
            try
            {
                didSucceed = downloadToFile();
            }
            catch ( IOException e )
            {
                // Same cause-chain check as in copyFile, so an out-of-space error raised while
                // streaming the download also gives 705.
                Throwable serr = e;

                // A full disk is reported with its own response code
                while ( serr != null )
                {
                    if ((serr instanceof ErrnoException) && ((ErrnoException) serr).errno == OsConstants.ENOSPC)
                    {
                        responseCode = 705;
                        break;
                    }

                    serr = serr.getCause();
                }

                GameApp.debuggerException( e );
            }

            if ( didSucceed )
            {
                status = Status.OK;
            }
            else
            {
                status = Status.FAILED;
                SentryLogcatAdapter.w(StringLookup.get(1674091635), StringLookup.get(1954220229));
            }
        }
        else if ( requestMethod == Method.POST )
        {
            try
            {
                sendPost();
                status = Status.OK;
            }
            catch ( IOException e )
            {
                SentryLogcatAdapter.w(StringLookup.get(1674091635), StringLookup.get(339822929), e);
                status = Status.FAILED;
                SentryLogcatAdapter.w(StringLookup.get(1674091635), StringLookup.get(2057766624));
            }
        }
        else
        {
            // A request that was never prepared (method still null) fails without any network
            // access.
            status = Status.FAILED;
        }

        // Sent on every path, so the handler learns the outcome of each run.
        Message msg = new Message();
        msg.obj = this;
        handler.sendMessage( msg );
    }



    public String getExpectedSha1()
    {
        return expectedSha1;
    }

    public Method getMethod()
    {
        return requestMethod;
    }

    public byte[] getReceivedData()
    {
        return receivedData;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public Status getStatus()
    {
        return status;
    }

    /**
     * Clears postBody but leaves any requestHeaders from an earlier preparePost in place.
     */
    public void prepareGet( String addressIn, String contentTypeIn )
    {
        requestMethod = Method.GET;
        url = addressIn;
        postBody = null;
        contentType = contentTypeIn;
    }

    public void preparePost( String addressIn, byte[] body, String contentTypeIn, Map<String, String> headers )
    {
        requestMethod = Method.POST;
        url = addressIn;
        postBody = body;
        contentType = contentTypeIn;
        // A null or empty map is stored as null, so sendPost skips the header loop.
        requestHeaders = (headers == null || headers.size() <= 0) ? null : headers;
    }
}
