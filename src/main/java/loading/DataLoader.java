package loading;

import com.bumptech.glide.load.model.ModelLoader;

/**
 * A Glide model loader.
 */
public interface DataLoader<Model, Data> extends ModelLoader<Model, Data> {
}
