package android.databinding;

/**
 * The component handed to every binding and to DataBindingUtil. The data-binding compiler
 * normally generates this interface per app with one getter per instance binding adapter; this
 * app's adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
