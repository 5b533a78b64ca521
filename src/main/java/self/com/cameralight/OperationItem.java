/*
 * Holds one list row: whether it is a title or a light, which title it is, its attached object and
 * an image resource.
 */
package self.com.cameralight;

class OperationItem {
    enum ItemType {
        titleItem,      //灯标题灯光label
        lightItem      //普通灯光设备
    }

    //用来标记，如果是类型为titleItem的Item，该Item是哪一个titleItem，目前只有一个灯光的titleItem
    enum TitleItemType {
        light,              //灯光
    }

    ItemType itemType;
    TitleItemType titleItemType;              //itemType值为titleItem的title类型
    Object itemObject;
    int imageResourceId;                 //图片资源ID
}
