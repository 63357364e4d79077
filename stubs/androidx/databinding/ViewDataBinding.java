// Stand-in for androidx.databinding's runtime (databinding-runtime isn't served here): the base
// of the app's binding classes.
package androidx.databinding;

public abstract class ViewDataBinding {
}
