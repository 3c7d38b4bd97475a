package android.databinding;

/**
 * Written by hand in place of the one a data binding build generates: the app's binding adapters
 * are all static, so it has no members.
 */
public interface DataBindingComponent {
}
