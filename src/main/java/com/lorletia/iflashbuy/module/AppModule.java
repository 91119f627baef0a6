/*
 * Single shared registry that creates one instance of each request module and hands it out through
 * accessors. init must run before any accessor, since every module field starts null. It builds
 * each module only while its field is still null and passes the context to it. A later init
 * therefore keeps the existing modules, and the context they were first given.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.activity.kill.module.BargainModule;
import com.lorletia.iflashbuy.activity.scanner.DecodeController;

public enum AppModule {
    /**
     * The only constant; using an enum gives one instance per process.
     */
    INS;
    /**
     * Each module field is null until init creates it and is not reassigned afterwards anywhere in
     * this class.
     */
    private HomeModule homeModule;
    private ProductModule productModule;
    private OverSeaModule overSeaModule;
    private LogisticsModule logisticsModule;
    private UserModule userModule;
    private PayModule payModule;
    private RefundModule refundModule;
    private UploadModule uploadModule;
    private ShopcartModule shopcartModule;
    private LoginModule loginModule;
    private CouponModule couponModule;
    private ShopModule shopModule;
    private OrderModule orderModule;
    private MessageModule messageModule;
    private TopicModule topicModule;
    private CategoryModule categoryModule;
    private ScannerModule scannerModule;
    /**
     * A separate instance from scannerModule, with its own context.
     */
    private ScannerModule.DialogGiftModule dialogModule;
    private InviteModule inviteModule;
    private FlashSaleModule flashSaleModule;
    private BargainModule bargainModule;
    private CollectionModule collectionModule;
    private PaymentModule paymentModule;
    private DecodeController decodeModule;
    private CCBModule ccbModule;
    private SearchModule searchModule;
    private UpdateModule updateModule;
    /**
     * Context from the most recent init call; null before the first one.
     */
    private Context context;

    /**
     * Like every accessor here, returns null until init has created the module.
     */
    public BargainModule bargainModule() {
        return bargainModule;
    }

    public CategoryModule categoryModule() {
        return categoryModule;
    }

    public CCBModule ccbModule() {
        return ccbModule;
    }

    public CollectionModule collectionModule() {
        return collectionModule;
    }

    public CouponModule couponModule() {
        return couponModule;
    }

    public DecodeController decodeModule() {
        return decodeModule;
    }

    public ScannerModule.DialogGiftModule dialogModule() {
        return dialogModule;
    }

    public FlashSaleModule flashSaleModule() {
        return flashSaleModule;
    }

    /**
     * Returns the same instance as bargainModule().
     */
    public BargainModule getBargainModule() {
        return bargainModule;
    }

    public Context getContext() {
        return context;
    }

    public HomeModule homeModule() {
        return homeModule;
    }

    /**
     * Each block creates the module only when it is absent and then hands it the context, so
     * repeated calls never replace a module; for example, init(a) then init(b) leaves every module
     * holding a, while getContext() returns b.
     */
    public void init(Context context) {
        // The context is stored before the null checks, so it changes on every call even when no
        // module is created.
        this.context = context;
        if (homeModule == null) {
            homeModule = new HomeModule();
            homeModule.setContext(context);
        }
        if (overSeaModule == null) {
            overSeaModule = new OverSeaModule();
            overSeaModule.setContext(context);
        }
        if (productModule == null) {
            productModule = new ProductModule();
            productModule.setContext(context);
        }
        if (logisticsModule == null) {
            logisticsModule = new LogisticsModule();
            logisticsModule.setContext(context);
        }
        if (userModule == null) {
            userModule = new UserModule();
            userModule.setContext(context);
        }
        if (payModule == null) {
            payModule = new PayModule();
            payModule.setContext(context);
        }
        if (refundModule == null) {
            refundModule = new RefundModule();
            refundModule.setContext(context);
        }
        if (uploadModule == null) {
            uploadModule = new UploadModule();
            uploadModule.setContext(context);
        }
        if (shopcartModule == null) {
            shopcartModule = new ShopcartModule();
            shopcartModule.setContext(context);
        }
        if (loginModule == null) {
            loginModule = new LoginModule();
            loginModule.setContext(context);
        }
        if (couponModule == null) {
            couponModule = new CouponModule();
            couponModule.setContext(context);
        }
        if (shopModule == null) {
            shopModule = new ShopModule();
            shopModule.setContext(context);
        }
        if (orderModule == null) {
            orderModule = new OrderModule();
            orderModule.setContext(context);
        }
        if (messageModule == null) {
            messageModule = new MessageModule();
            messageModule.setContext(context);
        }
        if (topicModule == null) {
            topicModule = new TopicModule();
            topicModule.setContext(context);
        }
        if (categoryModule == null) {
            categoryModule = new CategoryModule();
            categoryModule.setContext(context);
        }
        if (scannerModule == null) {
            scannerModule = new ScannerModule();
            scannerModule.setContext(context);
        }
        if (dialogModule == null) {
            // DialogGiftModule is a nested type of ScannerModule but gets its own instance and
            // context.
            dialogModule = new ScannerModule.DialogGiftModule();
            dialogModule.setContext(context);
        }
        if (inviteModule == null) {
            inviteModule = new InviteModule();
            inviteModule.setContext(context);
        }
        if (flashSaleModule == null) {
            flashSaleModule = new FlashSaleModule();
            flashSaleModule.setContext(context);
        }
        if (bargainModule == null) {
            bargainModule = new BargainModule();
            bargainModule.setContext(context);
        }
        if (collectionModule == null) {
            collectionModule = new CollectionModule();
            collectionModule.setContext(context);
        }
        if (paymentModule == null) {
            paymentModule = new PaymentModule();
            paymentModule.setContext(context);
        }
        if (decodeModule == null) {
            // DecodeController is held as decodeModule and is set up the same way as the modules.
            decodeModule = new DecodeController();
            decodeModule.setContext(context);
        }
        if (ccbModule == null) {
            ccbModule = new CCBModule();
            ccbModule.setContext(context);
        }
        if (searchModule == null) {
            searchModule = new SearchModule();
            searchModule.setContext(context);
        }
        if (updateModule == null) {
            updateModule = new UpdateModule();
            updateModule.setContext(context);
        }
        if (bargainModule == null) {
            bargainModule = new BargainModule();
            bargainModule.setContext(context);
        }
    }

    /**
     * Accessors take no arguments and have no side effects; none of them creates a module lazily.
     */
    public InviteModule inviteModule() {
        return inviteModule;
    }

    public LoginModule loginModule() {
        return loginModule;
    }

    public LogisticsModule logisticsModule() {
        return logisticsModule;
    }

    public MessageModule messageModule() {
        return messageModule;
    }

    public OrderModule orderModule() {
        return orderModule;
    }

    public OverSeaModule overSeaModule() {
        return overSeaModule;
    }

    public PayModule payModule() {
        return payModule;
    }

    public PaymentModule paymentModule() {
        return paymentModule;
    }

    public ProductModule productModule() {
        return productModule;
    }

    public RefundModule refundModule() {
        return refundModule;
    }

    public ScannerModule scannerModule() {
        return scannerModule;
    }

    public SearchModule searchModule() {
        return searchModule;
    }

    public ShopModule shopModule() {
        return shopModule;
    }

    public ShopcartModule shopcartModule() {
        return shopcartModule;
    }

    public TopicModule topicModule() {
        return topicModule;
    }

    public UploadModule uploadModule() {
        return uploadModule;
    }

    public UpdateModule updateModule() {
        return updateModule;
    }

    public UserModule userModule() {
        return userModule;
    }
}
