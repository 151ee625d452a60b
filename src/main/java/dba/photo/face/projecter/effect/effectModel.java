package dba.photo.face.projecter.effect;

/** One entry of the editor's effect strip: the name shown to a user and its thumbnail drawable. */
public class effectModel {

    public final String name;
    public final int drawableId;

    public effectModel(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
