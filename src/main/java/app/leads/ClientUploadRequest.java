/*
 * Sends a new client's form as a multipart/form-data POST through Volley and passes the parsed
 * JSON reply to SaveClientResponseHandler. getBody writes the text fields from getParams, then the
 * ID and PIN documents built by buildPictureParts, each as its own part separated by the
 * per-request boundary, and ends with the final boundary line. Field text, bitmaps and URIs are
 * read from the NewClientFragment form only when Volley asks for the body and headers, so that
 * fragment must still be attached then. Replies are decoded into a JSONObject, and decode or parse
 * failures become a ParseError that goes to the error handler.
 */
package app.leads;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.TextHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class to handle multipart form upload for this app
 */
public final class ClientUploadRequest extends Request<Object> {

    /**
     * Receives the JSONObject built by parseNetworkResponse, by way of deliverResponse.
     */
    public final Response.Listener<Object> listener;
    /**
     * Fixed for the life of the request, so the content type header and every part delimiter in
     * the body agree.
     */
    public final String boundary;
    /**
     * Kept here as well as passed to the superclass, because deliverError is overridden to call it
     * directly.
     */
    public final Response.ErrorListener errorListener;

    public final NewClientFragment form;
    /**
     * Raw bytes sent for an ID document that has a URI but no bitmap. It must be non-null in that
     * case, since a null array fails when its stream is built.
     */
    public final byte[] pdfBytes;
    /**
     * Same role as pdfBytes, for the PIN document.
     */
    public final byte[] pdfPinBytes;


    /*
        Custom constructor requires additional parameters
     */
   public ClientUploadRequest(NewClientFragment form, String url, SaveClientResponseHandler listener,
                       SaveClientResponseHandler errorListener, byte[] pdfBytes , byte[] pdfPinBytes){
        // Method 1 is Volley's POST.
        super(1, url, errorListener);
        boundary = "apiclient-" + System.currentTimeMillis();
        this.form = form;
        this.pdfBytes = pdfBytes;
        this.pdfPinBytes = pdfPinBytes;
        this.listener = listener;
        this.errorListener = errorListener;

    }

    @Override
    public final String getBodyContentType() {
        // Must carry the same boundary that getBody() writes into the body, or the server cannot
        // split the parts.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public final byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            // populate text payload
            Map<String, String> params = getParams();
            // An empty map writes no text parts; the closing boundary is still written.
            if (params.size() > 0) {
                writeTextParts(dos, params);
            }

            // populate data byte payload
            HashMap<String, ArrayList<FileUpload>> files = buildPictureParts();
            if (files.size() > 0) {
                writeFileParts(dos, files);
            }

            // close multipart form data after text and file data
            dos.writeBytes("--" + boundary + "--" + "\r\n");

            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException, whose trace has been printed, so the body is null.
        return null;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // for auth token
        HashMap<String, String> headers = new HashMap<>();
        // get stored token
        final SharedPreferences sharedPreferences = SecurePrefs.open(form.getContext());
        // With no stored token, the header is sent as "Bearer " with nothing after it.
        String storedToken = sharedPreferences.getString("token", "");
        headers.put("Authorization", "Bearer " + storedToken);

        return headers;
    }

    @Override
    public final Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in Content-Type, or Volley's default when none is given; the
            // cache entry is also derived from the response headers.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public final void deliverError(VolleyError error) {
        // Sends failures, including the ParseError from parseNetworkResponse, straight to the
        // stored handler.
        errorListener.onErrorResponse(error);
    }

    @Override
    public final void deliverResponse(Object response) {
        // The cast relies on parseNetworkResponse() having produced a JSONObject for successful
        // responses.
        JSONObject result = (JSONObject) response;
        listener.onResponse(result);
    }

    /**
     * pass form fields and associated values
     */
    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        // Bundle values missing from form.args are null, and string concatenation in
        // writeFormField then sends them as the text null.
        params.put("user_id", form.args.getString("user_id"));
        params.put("project_id", form.args.getString("project_id"));

        TextHelper.putText(form.nameEdit, params, "client_name");
        params.put("client_unitid", form.args.getString("unit_id"));
        params.put("client_type", form.salutesView.getText().toString());
        TextHelper.putText(form.emailEdit, params, "client_email");
        TextHelper.putText(form.phoneEdit, params, "client_phone");

        TextHelper.putText(form.idNumberEdit, params, "client_idno");
        TextHelper.putText(form.residenceEdit, params, "client_home");
        params.put("lead", form.selectedValue);
        TextHelper.putText(form.kraEdit, params, "client_pin");

        TextHelper.putText(form.discountEdit, params, "discount_amount");

        // This is a HashMap, so writeTextParts emits the fields in hash order, not in the order
        // they were put.
        return params;
    }

    /*
     * write post form fields and values
     */
    public final void writeTextParts(DataOutputStream dos, Map<String, String> params) throws IOException {
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                writeFormField(dos, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
    }

    /* write post file fields and values
     */
    public final void writeFileParts(DataOutputStream dos, Map<String, ArrayList<FileUpload>> data) throws IOException {
        String parameterName;
        ByteArrayInputStream fileInputStream;
        String fileName;

        // Each upload in a list becomes its own part under the same field name, so the two
        // documents arrive as two pic[] parts.
        for (HashMap.Entry<String, ArrayList<FileUpload>> entry : data.entrySet()) {
            ArrayList<FileUpload> uploads = entry.getValue();
            parameterName = entry.getKey();
            for (int i = 0; i < uploads.size(); i++) {
                // picture element
                dos.writeBytes("--" + boundary + "\r\n");

                FileUpload upload = uploads.get(i);
                fileName = upload.name;
                byte[] picBytes = upload.data;
                fileInputStream = new ByteArrayInputStream(picBytes);

                dos.writeBytes(
                        "Content-Disposition: form-data; name=\""
                                + parameterName
                                + "\"; filename=\""
                                + fileName
                                + "\""
                                + "\r\n");
                dos.writeBytes("\r\n");

                // For a ByteArrayInputStream, available() is the count of unread bytes, so each
                // read is capped at 1 MiB. With 2.5 MiB of data the loop writes 1 MiB, 1 MiB and
                // 0.5 MiB, then finds none left and stops. An empty array writes no bytes between
                // the headers and the trailing line break.
                int bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
                byte[] buffer = new byte[bufferSize];

                // read file and write it into form...
                int bytesRead;
                while ((bytesRead = fileInputStream.read(buffer, 0, bufferSize)) > 0) {
                    // A ByteArrayInputStream read returns exactly the requested length when that
                    // many bytes remain, so bufferSize equals bytesRead here.
                    dos.write(buffer, 0, bufferSize);
                    bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
                }

                dos.writeBytes("\r\n");

            }
        }

    }

    public final void writeFormField(DataOutputStream outputStream, String name, String value) throws IOException {

        outputStream.writeBytes("--" + boundary + "\r\n");
        // writeBytes keeps only the low byte of each char, so field names and header text must be
        // ASCII. The value on the next line is encoded as UTF-8 instead.
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n");
        outputStream.writeBytes("\r\n");
        outputStream.write((value + "\r\n").getBytes("UTF-8"));

    }

    /**
     * file parts under the "pic[]" key:
     * the ID document first, then the PIN document
     */
    public final HashMap<String, ArrayList<FileUpload>> buildPictureParts() {
        HashMap<String, byte[]> params = new HashMap<>();
        HashMap<String, ArrayList<FileUpload>> data = new HashMap<>();
        ArrayList<FileUpload> fileUploads = new ArrayList<>();

        // One timestamp prefixes both file names and the suffixes keep them apart; for example, a
        // PDF ID and a PDF PIN become <ms>pdf.pdf and <ms>pdfpin.pdf.
        String fileName = String.valueOf(System.currentTimeMillis());
        // guess extension from a MIME type
        ContentResolver cR = form.getActivity().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // ID document
        if(form.idBitmap != null){
            // The extension comes from the MIME type that the ContentResolver reports for the URI.
            String ext = mime.getExtensionFromMimeType(cR.getType(form.idUri));
            String id = fileName +"."+ ext;
            // convert to bytes
            Bitmap pic = form.idBitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 does not change the output.
            pic.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] imageBytes = baos.toByteArray();
            FileUpload idFile = new FileUpload(id,imageBytes);
            fileUploads.add(idFile);
        } else {
            // if doc not image, push pdf file bytes
            if(form.idUri != null){
                String ext = mime.getExtensionFromMimeType(cR.getType(form.idUri));
                String id = fileName +"pdf."+ ext;
                FileUpload idFile = new FileUpload(id,pdfBytes);
                fileUploads.add(idFile);
            }
        }

        // pin picture
        if(form.pinBitmap != null){
            String ext = mime.getExtensionFromMimeType(cR.getType(form.pinUri));
            String id = fileName +"pin."+ ext;
            // convert to bytes
            Bitmap pic = form.pinBitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            pic.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] imageBytes = baos.toByteArray();
            fileUploads.add(new FileUpload(id,imageBytes));
        } else {
            // if doc not image, push pdf file bytes
            if(form.pinUri != null){
                String ext = mime.getExtensionFromMimeType(cR.getType(form.pinUri));
                String id = fileName +"pdfpin."+ ext;
                fileUploads.add(new FileUpload(id,pdfPinBytes));
            }
        }

        // The list is stored even when it is empty, with the ID entry before the PIN entry. So
        // getBody() always calls writeFileParts, which then writes nothing for an empty list.
        data.put("pic[]", fileUploads);
        return data;
    }
}
