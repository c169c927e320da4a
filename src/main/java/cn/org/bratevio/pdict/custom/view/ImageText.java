/*
 * A compound view that inflates an image and a label into this LinearLayout and offers setters for
 * the picture, the text and the text colour. Both constructors call initialize first, so the child
 * views exist before the attribute-reading constructor feeds the styled XML values through those
 * same setters.
 */
package cn.org.bratevio.pdict.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;

public class ImageText extends LinearLayout {

    private final String TAG = "ImageText";
    private ImageView imageView;
    private TextView textView;
    private int src;
    private String text;
    private int textColor;

    public ImageText(Context context) {
        super(context);
        this.initialize();
    }

    public ImageText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initialize();


        // Missing attributes fall back: the image to icon_blank and the colour to colorPrimary. A
        // missing text yields null, which is passed to setText as is.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageText, 0, 0);
        try {
            // 属性下标：0 图片，1 文字，2 文字颜色
            this.src = typedArray.getResourceId(R.styleable.ImageText_imageTextSrc, R.mipmap.icon_blank);
            this.text = typedArray.getString(R.styleable.ImageText_imageTextText);
            this.textColor = typedArray.getColor(R.styleable.ImageText_imageTextTextColor, ContextCompat.getColor(context, R.color.colorPrimary));

            this.setSrc(this.src);
            this.setText(this.text);
            this.setTextColor(this.textColor);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if one of the getters
            // or setters above throws.
            typedArray.recycle();
        }

        // Making the container clickable and focusable lets the whole compound view take taps and
        // focus as one unit.
        this.setClickable(true);  //设置点击
        this.setFocusable(true);    //设置焦点
    }

    public void setSrc(int imageSrc){
        this.imageView.setImageResource(imageSrc);
    }

    public void setText(String text){
        this.textView.setText(text);
    }

    public void setTextColor(int textColor){
        this.textView.setTextColor(textColor);
    }

    private void initialize(){
        // inflate attaches the layout's views as children of this view, so the lookups below can
        // find them. Every setter depends on these two fields, so calling one before this method
        // runs throws a NullPointerException.
        inflate(this.getContext(), R.layout.image_text, this);

        this.imageView = this.findViewById(R.id.image_view_in_image_text);
        this.textView = this.findViewById(R.id.text_view_in_image_text);
    }


}
