package androidx.databinding;

/** Stand-in for the data-binding runtime interface (databinding-runtime is not served). */
public interface DataBindingComponent {
}
