package android.databinding;

/**
 * The component handed to the generated bindings; the binding adapters are static, so it has no
 * members.
 */
public interface DataBindingComponent {
}
