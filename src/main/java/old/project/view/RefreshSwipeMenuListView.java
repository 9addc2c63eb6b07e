/*
 * Declares an empty class with no fields or methods.
 */
package old.project.view;

public class RefreshSwipeMenuListView {}
