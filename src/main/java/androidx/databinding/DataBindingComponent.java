package androidx.databinding;

/**
 * The data-binding compiler generates this interface; the app binds no adapters through it, so it
 * is empty and every binding gets null.
 */
public interface DataBindingComponent {
}
