// Stand-in for the bottom list dialog's list content holder (d.f.a.DialogOptions, same role as
// d.f.a.i).
package d.f.a;

public class DialogOptions extends i {
}
