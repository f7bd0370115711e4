package androidx.databinding;

/**
 * The app's binding component: the layouts bind through no instance binding adapters, so it
 * declares none.
 */
public interface DataBindingComponent {
}
