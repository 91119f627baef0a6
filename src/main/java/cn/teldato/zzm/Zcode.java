/*
 * Decodes codes from camera frames, bitmaps and image files by combining two decoders. The ZXing
 * MultiFormatReader handles standard 1D and 2D barcodes and returns their text locally as JSON
 * tagged qrCode or BarCode. The native ZZMJni decoder yields a raw code, which requestDecode sends
 * with configuration fields to a remote decodej endpoint; the server's JSON reply is returned.
 * decodeFrame tries the native decoder first, while decodeBitmap tries ZXing first.
 * setConfiguration must run before any server request, because requestDecode and getLocationNum
 * dereference the static configuration.
 */
package cn.teldato.zzm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.teldato.zzm.util.CryptoUtil;
import cn.teldato.zzm.util.NetworkUtil;
import cn.teldato.zzm.net.HttpUtils;
import cn.teldato.zzm.net.ZcodeImageDecodeRunable;
import cn.teldato.zzm.net.ZcodeOperator;

import com.lorletia.zzmandroid.ZZMJni;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Zcode {


    public final String apiUrl = "https://test.scan-api.example:9292/code-api/";
    public final String prefix = "";

    /**
     * Static and shared by all instances. It stays null until setConfiguration sees non-empty
     * credentials for the active mode.
     */
    public static String token;//token校验串

    /**
     * Returned by getLocationNum when the configuration has an empty locationNum.
     */
    public static String fallbackLocationNum;

    /**
     * Static even though an instance method sets it, so one configuration applies to every
     * instance.
     */
    public static ZcodeConfiguration configuration;

    /**
     * Native decoder for ZZM codes, shared by all three decode paths.
     */
    public final ZZMJni decoder = new ZZMJni();

    /**
     * Used only by decodeBitmap. decodeFrame's reader is never given these hints, so it searches
     * ZXing's default format set.
     */
    public final static Map<DecodeHintType, Object> decodeHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    static {
        List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
        decodeFormats.add(BarcodeFormat.AZTEC);
        decodeFormats.add(BarcodeFormat.CODABAR);
        decodeFormats.add(BarcodeFormat.CODE_39);
        decodeFormats.add(BarcodeFormat.CODE_93);
        decodeFormats.add(BarcodeFormat.CODE_128);
        decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        decodeFormats.add(BarcodeFormat.EAN_8);
        decodeFormats.add(BarcodeFormat.EAN_13);
        decodeFormats.add(BarcodeFormat.ITF);
        decodeFormats.add(BarcodeFormat.MAXICODE);
        decodeFormats.add(BarcodeFormat.PDF_417);
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.RSS_14);
        decodeFormats.add(BarcodeFormat.RSS_EXPANDED);
        decodeFormats.add(BarcodeFormat.UPC_A);
        decodeFormats.add(BarcodeFormat.UPC_E);
        decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);

        // ZXing only checks that TRY_HARDER is present, so the format value simply turns on the
        // slower, more thorough search.
        decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // Character set ZXing uses to interpret byte-mode content.
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    public Zcode(){
        final Map<DecodeHintType,String> hints = new EnumMap<DecodeHintType,String>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "CHARACTER_SET");
        // decodeFrame reuses this one reader on every frame and resets it after each attempt.
        reader = new MultiFormatReader();
    }

    private static volatile Zcode instance = null;

    /**
     * Double-checked locking. The volatile field ensures that a thread seeing a non-null instance
     * also sees it fully built.
     */
    public static Zcode getInstance() {
        if (instance == null) {
            synchronized (Zcode.class) {
                if (instance == null) {
                    instance = new Zcode();
                }
            }
        }
        return instance;
    }

    private MultiFormatReader reader;

    private String currentTimeString() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        return dateFormat.format(c.getTime());
    }

    /**
     * 设置配置文件
     */
    public void setConfiguration(ZcodeConfiguration configuration){
        // Assigns the static field, so the new configuration affects every instance.
        this.configuration = configuration;
        // Debug mode builds the token from appId and appKey, and release mode from releaseAppId
        // and releaseAppKey. If either value is empty, token keeps its previous value.
        if (configuration.debug){
            if (TextUtils.isEmpty(configuration.appId)||TextUtils.isEmpty(configuration.appKey)){

            }else {
                String authCode = configuration.appId+""+ configuration.appKey;
                // The concatenated id and key are encrypted by CryptoUtil, then Base64-encoded.
                // DEFAULT flags insert line breaks into long output.
                byte[] encrypted = CryptoUtil.encrypt(authCode,"");
                token = Base64.encodeToString(encrypted,Base64.DEFAULT);

            }

        }else {
            if (TextUtils.isEmpty(configuration.releaseAppId)||TextUtils.isEmpty(configuration.releaseAppKey)){

            }else {
                String authCode = configuration.releaseAppId+""+configuration.releaseAppKey;
                byte[] encrypted = CryptoUtil.encrypt(authCode,"");
                token = Base64.encodeToString(encrypted,Base64.DEFAULT);

            }

        }

    }

    /**
     * 设置默认的城市locationNum
     */
    public void setFallbackLocationNum(String locationNum){
        fallbackLocationNum = locationNum;
    }

    public String getLocationNum(){
        // Throws if setConfiguration was never called. The fallback may also be null if
        // setFallbackLocationNum was not called.
        if (TextUtils.isEmpty(configuration.locationNum))
            return fallbackLocationNum;
        return configuration.locationNum;
    }

    /**
     * Checks each value in order and returns a hand-built JSON error for the first missing one:
     * errcode 11 for the id, 12 for the key (both per active mode), 4 for the code, and 5 for the
     * version.
     */
    private String requestDecode(String code) throws Exception{
        if (configuration.debug){
            if ((configuration.appId==null || TextUtils.isEmpty(configuration.appId)))
                return "{\"codeType\": \"ZZM\"," +
                        "\"errcode\": \"11\"," +
                        "\"errmsg\": \"appId不能为空\"" +
                        "}";
            if (configuration.appKey==null || TextUtils.isEmpty(configuration.appKey))
                return "{\"codeType\": \"ZZM\"," +
                        "\"errcode\": \"12\"," +
                        "\"errmsg\": \"appKey不能为空\"" +
                        "}";
        }else {
            if ((configuration.releaseAppId==null || TextUtils.isEmpty(configuration.releaseAppId)))
                return "{\"codeType\": \"ZZM\"," +
                        "\"errcode\": \"11\"," +
                        "\"errmsg\": \"appId不能为空\"" +
                        "}";
            if (configuration.releaseAppKey==null || TextUtils.isEmpty(configuration.releaseAppKey))
                return "{\"codeType\": \"ZZM\"," +
                        "\"errcode\": \"12\"," +
                        "\"errmsg\": \"appKey不能为空\"" +
                        "}";
        }
        if (TextUtils.isEmpty(code))
            return "{\"codeType\": \"ZZM\"," +
                    "\"errcode\": \"4\"," +
                    "\"errmsg\": \"参数code不能为空\"" +
                    "}";
        if (configuration.version==null || TextUtils.isEmpty(configuration.version)) {
            return "{\"codeType\": \"ZZM\"," +
                    "\"errcode\": \"5\"," +
                    "\"errmsg\": \"参数version不能为空\"" +
                    "}";
        }

        // With no network an empty string is returned, the same value the decode methods use when
        // nothing was found.
        if (!NetworkUtil.isNetworkAvailable(configuration.context)) {

            return "";

        } else {
            // Logs only whether a token exists, never its value.
            Log.e("decodemsg1", "http token:" + (TextUtils.isEmpty(token) ? "" : "***"));
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("code", code);
            params.put("version", configuration.version);
            // Goes through getLocationNum so the fallback city number applies.
            params.put("locationNum", getLocationNum());
            params.put("imei", configuration.imei);
            params.put("phoneType", configuration.phoneType);
            params.put("appPlatform", configuration.appPlatform);
            params.put("netType", configuration.netType);
            params.put("channel", configuration.channel);
            params.put("lang", configuration.lang);
            params.put("country", configuration.country);

            String url;
            // Debug and release use different hosts. Both URLs are https, so the scheme check
            // below picks requestHttps.
            if (configuration.debug){
                url  = "https://test.scan-api.example:9292/code-api/zcode/decodej";
            }else {
                url  = "https://scan-api.example/zcode/decodej";
            }

            if (url.startsWith("http://")) {
                return HttpUtils.requestHttp(url, params);
            } else {
                return HttpUtils.requestHttps(url, params);
            }
        }
    }

    /**
     * 解码图片
     */
    public String decodeFrame(byte[] frame, int dataWidth, int dataHeight, ZCodeAnalyzeCallback callback) {
        // Native decoder first. A non-empty result is a ZZM code that needs the server round trip.
        String code = decoder.decode(frame, dataWidth, dataHeight);
        String codeResult = "";
        if (!TextUtils.isEmpty(code)) {
            try {
                if (callback != null){
                    // onStart fires before the network request, and onResult after it returns.
                    callback.onStart();
                }
                codeResult = requestDecode(code);
                if (callback != null)
                    callback.onResult(codeResult);
                return codeResult;
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the callback receives the exception's message, while the method
                // itself returns an empty string.
                if (callback != null)
                    callback.onResult(e.getLocalizedMessage());
                return "";
            }
        }else {
            // Reads only the first width*height bytes as luminance, which is the Y plane of NV21
            // camera data. The crop covers the whole frame and no mirroring is applied.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame,
                    dataWidth,dataHeight, 0, 0,
                    dataWidth,dataHeight, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result = null;
            try {
                // ZXing signals "no code found" with a ReaderException, so result stays null.
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Runs on success and failure alike, so no reader state carries over to the next
                // frame.
                reader.reset();
            }
            if(result!=null) {
                BarcodeFormat format = result.getBarcodeFormat();
                // QR, Aztec, Data Matrix and MaxiCode are tagged qrCode, and every other format is
                // tagged BarCode. JSONObject.quote escapes the text into a JSON string literal.
                // The ZXing path never calls the callback.
                if (format == BarcodeFormat.QR_CODE||format==BarcodeFormat.AZTEC ||format==BarcodeFormat.DATA_MATRIX ||format==BarcodeFormat.MAXICODE)
                    return "{\"codeType\":\"qrCode\",\"code\":"+JSONObject.quote(result.getText())+"}";
                else
                    return "{\"codeType\":\"BarCode\",\"code\":"+JSONObject.quote(result.getText())+"}";
            }
            // Neither decoder found anything, so codeResult is still empty.
            return codeResult;
        }

    }

    /**
     * 解码图片
     */
    public String decodeBitmap(Bitmap bitmap, ZCodeAnalyzeCallback callback) {
        Result result = null;
        RGBLuminanceSource source = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Needs 4 bytes per pixel. For example, a 4000x3000 bitmap allocates 48 MB here.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap hybridBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            // First attempt uses the local-threshold HybridBinarizer with the shared hints. A
            // not-found result throws and moves on to the catch.
            result = multiFormatReader.decode(hybridBitmap, decodeHints);
        }catch (Exception e){
            e.printStackTrace();
            // source is null only if the failure happened before the luminance source was built.
            if (source != null) {
                try {
                    // Retries with a single global threshold, which can succeed on images where
                    // the local binarizer fails.
                    BinaryBitmap histogramBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    MultiFormatReader multiFormatReader = new MultiFormatReader();
                    result = multiFormatReader.decode(histogramBitmap, decodeHints);
                }catch (Throwable e2){
                    e2.printStackTrace();
                }
            }
        }
        if (result != null){
            BarcodeFormat format = result.getBarcodeFormat();
            if (format == BarcodeFormat.QR_CODE||format==BarcodeFormat.AZTEC ||format==BarcodeFormat.DATA_MATRIX ||format==BarcodeFormat.MAXICODE)
                return "{\"codeType\":\"qrCode\",\"code\":"+JSONObject.quote(result.getText())+"}";
            else
                return "{\"codeType\":\"BarCode\",\"code\":"+JSONObject.quote(result.getText())+"}";
        }

        // Reached only when both ZXing passes found nothing. The native decoder gets the luminance
        // matrix, one byte per pixel.
        String code = decoder.decode(source.getMatrix(),source.getWidth(),source.getHeight());
        Log.i("Zcodemsg", "code:"+code);
        if (code != null && !TextUtils.isEmpty(code)) {
            try {
                String str;
                if (callback!=null)
                    callback.onStart();
                str = requestDecode(code);
                if (callback!=null)
                    callback.onResult(str);
                return str;

            }catch (Exception e) {
                // Unlike decodeFrame, a request exception is only logged, and the callback gets no
                // onResult.
                Log.e("Zcodemsg","",e);
                return "";
            }
        }
        return "";
    }

    /**
     * 解码图片文件
     */
    public void decodeFile(String filePath, final AnalyzeCallback callback) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the dimensions into opts. No pixels are allocated and the returned
        // bitmap is null.
        opts.inJustDecodeBounds = true;
        Bitmap bit = BitmapFactory.decodeFile(filePath, opts);

        opts.inJustDecodeBounds = false;
        // Height divided by 400, truncated, with a minimum of 1. For height 3000 this gives 7,
        // BitmapFactory rounds it down to the power of two 4, and the result is 750 rows. A failed
        // bounds read gives 0, which becomes 1.
        int size = (int)(opts.outHeight/400f);
        if(size <= 0)
            size = 1;
        opts.inSampleSize = size;
        // 我们现在想要得到图片的缩略图
        bit = BitmapFactory.decodeFile(filePath, opts);
        if (bit == null) {
            // 文件不存在或不是图片：交给解码任务，它对空图回调 onFailure（未识别到码）
            ZcodeOperator.getExecutor().execute(new ZcodeImageDecodeRunable(bit, callback));
            return;
        }

        int w = bit.getWidth();
        int h = bit.getHeight();
        byte[] bytes = null;
        int[] pixels = new int[w * h];
        bytes = new byte[w * h];
        bit.getPixels(pixels, 0, w, 0, 0, bit.getWidth(), h);
        for (int i = 0;i<pixels.length;i++){
            bytes[i]=(byte)pixels[i];
        }

        // Decoding runs on ZcodeOperator's executor, so this method returns at once and results
        // arrive later through the callback.
        ZcodeOperator.getExecutor().execute(new ZcodeImageDecodeRunable(bit,callback));
    }


    /**
     * Result interface for decodeFile, invoked by the runnable that decodeFile schedules.
     */
    public interface AnalyzeCallback {

        void onSuccess(String code);

        void onFailure(String msg);

    }

    /**
     * Progress interface for the server round trip: onStart before the request, and onResult with
     * the reply or an error message.
     */
    public interface ZCodeAnalyzeCallback {
        void onStart();

        void onResult(String code);
    }

}
