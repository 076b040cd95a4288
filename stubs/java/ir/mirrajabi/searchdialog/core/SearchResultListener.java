// Stand-in for ir.mirrajabi:search-dialog (not served): told which item the user picked.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {

    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
