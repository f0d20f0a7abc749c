/*
 * Builds a Volley POST request whose body is multipart/form-data, for subclasses that supply text
 * fields through getParams and files through getFileParams. getBody writes each text field, then
 * each file, then the closing boundary. All parts are separated by the per-instance boundary that
 * getBodyContentType also reports. variant chooses how file values are read: 0 expects
 * DocumentUpload values and any other value FileData, each giving a name and a byte array. The
 * reply reaches the listener as the raw NetworkResponse, and failures go straight to the error
 * listener.
 */
package app.leads;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class MultipartRequest extends Request<Object> {
    /**
     * Boundary separating the parts of the multipart body.
     */
    public final String boundary = "apiclient-" + System.currentTimeMillis();
    /**
     * Receives the NetworkResponse itself, with status, headers and bytes, not a parsed body.
     */
    public final Response.Listener<Object> responseListener;
    /**
     * Also given to the superclass; deliverError calls this copy directly.
     */
    public final Response.ErrorListener errorListener;
    public final int variant;

    /**
     * The mode argument is stored as variant and selects the file value type; the method is fixed
     * to POST.
     */
    public MultipartRequest(String url, Response.Listener<Object> listener, Response.ErrorListener errorListener, int mode) {

        // 1 = POST
        super(1, url, errorListener);
        this.variant = mode;
        responseListener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Must return a map from form field name to DocumentUpload when variant is 0 and to FileData
     * otherwise. A value of the other type makes writeFilePart throw ClassCastException, and null
     * or an empty map sends no file parts.
     */
    public abstract HashMap getFileParams();

    @Override
    public final byte[] getBody() throws AuthFailureError {
        // Any IOException while writing is logged and the method returns null. With no text or
        // file fields the body is just the closing boundary line.
        switch (variant){
            case 0:
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    // populate text payload
                    Map<String, String> params = getParams();
                    // Volley's getParams() returns null unless overridden, in which case the text
                    // section is skipped.
                    if (params != null && params.size() > 0) {
                        writeTextParts(dos, params);
                    }
                    // populate file payload
                    Map<String, DocumentUpload> fileParams = getFileParams();
                    if (fileParams != null && fileParams.size() > 0) {
                        writeFilePart(dos, fileParams);
                    }
                    // close multipart form data after text and file data
                    dos.writeBytes("--" + boundary + "--" + "\r\n");
                    // E.g. params {a=1} and a file field doc named x.pdf give: --B, the header for
                    // a, a blank line, 1, then --B, the header for doc with its filename, a blank
                    // line, the file bytes, and finally --B--. Each line ends in CRLF, and B is
                    // boundary.
                    return bos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            case 1:
            default:
                // Same steps as case 0; only the declared file value type differs, which matters
                // once writeFilePart reads the values.
                bos = new ByteArrayOutputStream();
                dos = new DataOutputStream(bos);
                try {
                    // populate text payload
                    Map<String, String> params = getParams();
                    if (params != null && params.size() > 0) {
                        writeTextParts(dos, params);
                    }

                    // populate file payload
                    Map<String, FileData> fileParams = getFileParams();
                    if (fileParams != null && fileParams.size() > 0) {
                        writeFilePart(dos, fileParams);
                    }

                    // close multipart form data after text and file data
                    dos.writeBytes("--" + boundary + "--" + "\r\n");
                    return bos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
        }
    }

    /**
     * Writes text params in multipart format.
     */
    public final void writeTextParts(DataOutputStream output, Map<String, String> params) throws IOException {
        // Each entry becomes its own part, in the map's iteration order.
        switch (variant){
            case 0:
                try {
                    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> inputEntry = iterator.next();
                        writeTextPart(output, inputEntry.getKey(), inputEntry.getValue());
                    }
                } catch (UnsupportedEncodingException e) {
                    // writeBytes keeps only the low 8 bits of each char, so keys should stay within
                    // single-byte characters; values are written as UTF-8.
                    throw new RuntimeException("Encoding not supported: UTF-8", e);
                }
                break;
            default:
                try {
                    Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> inputEntry = iterator.next();
                        writeTextPart(output, inputEntry.getKey(), inputEntry.getValue());
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Encoding not supported: UTF-8", e);
                }
        }
    }

    /**
     * Writes text param in multipart format.
     */
    public final void writeTextPart(DataOutputStream output, String key, String value) throws IOException {
        // The value is encoded as UTF-8 and followed by CRLF, which ends the part; the next
        // boundary line starts the following one.
        switch (variant){
            case 0:
                output.writeBytes("--" + boundary + "\r\n");
                output.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                output.writeBytes("\r\n");
                output.write((value + "\r\n").getBytes("UTF-8"));
                break;
            default:
                output.writeBytes("--" + boundary + "\r\n");
                output.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                output.writeBytes("\r\n");
                output.write((value + "\r\n").getBytes("UTF-8"));
        }
    }

    /**
     * Writes file in multipart format.
     *
     * @throws IOException
     */
    public final void writeFilePart(DataOutputStream output, Map<String, ?> map) throws IOException {
        // Both branches are the same apart from the value type cast. Each writes a part header
        // with the field and file name, a blank line, the raw bytes and a trailing CRLF.
        switch (variant) {
            case 0:
                Iterator<?> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, DocumentUpload> inputEntry = (Entry<String, DocumentUpload>) iterator.next();

                    DocumentUpload fileData = inputEntry.getValue();

                    String fieldName = inputEntry.getKey();
                    output.writeBytes("--" + boundary + "\r\n");
                    // Unlike the text part headers, this header line is encoded as UTF-8, so
                    // non-ASCII field and file names keep all their bytes.
                    output.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileData.name + "\"" + "\r\n").getBytes("UTF-8"));
                    output.writeBytes("\r\n");
                    ByteArrayInputStream bis = new ByteArrayInputStream(fileData.data);

                    int bufferSize;
                    // 1024 * 1024 = 1,048,576 bytes, the largest chunk copied at once.
                    int maxBufferSize = 1024 * 1024;
                    bufferSize = Math.min(bis.available(), maxBufferSize);
                    // available() on a ByteArrayInputStream is the count of unread bytes and only
                    // shrinks, so this first buffer is large enough for every later chunk.
                    byte[] buffer = new byte[bufferSize];

                    // read file and write it into form...
                    int bytesRead = bis.read(buffer, 0, bufferSize);
                    // E.g. 2.5 MiB of data copies 1 MiB, 1 MiB and 0.5 MiB, then the next read
                    // returns -1 and ends the loop. Empty data writes no bytes at all, leaving an
                    // empty part.
                    while (bytesRead > 0) {
                        // bytesRead equals bufferSize here, since the requested length never
                        // exceeds the bytes left.
                        output.write(buffer, 0, bufferSize);
                        bufferSize = Math.min(bis.available(), maxBufferSize);
                        bytesRead = bis.read(buffer, 0, bufferSize);
                    }

                    // CRLF ends the file part before the next boundary or the closing one.
                    output.writeBytes("\r\n");
                }
                break;
            case 1:
            default:
                iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, FileData> inputEntry = (Entry<String, FileData>) iterator.next();

                    FileData fileData = inputEntry.getValue();

                    String fieldName = inputEntry.getKey();
                    output.writeBytes("--" + boundary + "\r\n");
                    output.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileData.name + "\"" + "\r\n").getBytes("UTF-8"));
                    output.writeBytes("\r\n");
                    ByteArrayInputStream bis = new ByteArrayInputStream(fileData.data);

                    int bufferSize;
                    int maxBufferSize = 1024 * 1024;
                    bufferSize = Math.min(bis.available(), maxBufferSize);
                    byte[] buffer = new byte[bufferSize];

                    // read file and write it into form...
                    int bytesRead = bis.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        output.write(buffer, 0, bufferSize);
                        bufferSize = Math.min(bis.available(), maxBufferSize);
                        bytesRead = bis.read(buffer, 0, bufferSize);
                    }

                    output.writeBytes("\r\n");
                }
        }

    }

    @Override
    public final String getBodyContentType() {
        // Both branches return the same value, built from the same boundary field that getBody
        // writes, so the header matches the body.
        switch (variant){
            case 0:
                return "multipart/form-data;boundary=" + boundary;
            case 1:
            default:
                return "multipart/form-data;boundary=" + boundary;
        }
    }

    @Override
    public final Response<Object> parseNetworkResponse(NetworkResponse response) {
        // Any exception while building the result becomes a ParseError failure result instead of
        // escaping.
        switch (variant){
            case 0:
                try {
                    // The cache entry is parsed from the response headers, and the whole
                    // NetworkResponse becomes the result.
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    return Response.success(response, cacheEntry);
                } catch (Exception e) {
                    ParseError parseError = new ParseError(e);
                    return Response.error(parseError);
                }
            case 1:
            default:
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    return Response.success(response, cacheEntry);
                } catch (Exception e) {
                    ParseError parseError = new ParseError(e);
                    return Response.error(parseError);
                }
        }
    }

    @Override
    public final void deliverResponse(Object response) {
        // Every branch of both switches calls responseListener with the same object, so variant
        // has no effect on delivery.
        switch (variant){
            case 0:
                switch (variant){
                    case 0:
                        responseListener.onResponse(response);
                        break;
                    case 1:
                    default:
                        responseListener.onResponse(response);
                }
                break;
            case 1:
            default:
                switch (variant){
                    case 0:
                        responseListener.onResponse(response);
                        break;
                    case 1:
                    default:
                        responseListener.onResponse(response);
                }
        }
    }

    @Override
    public final void deliverError(VolleyError error) {
        // Both branches pass the error to the stored errorListener unchanged.
        switch (variant){
            case 0:
                errorListener.onErrorResponse(error);
                break;
            case 1:
            default:
                errorListener.onErrorResponse(error);
        }
    }

}
