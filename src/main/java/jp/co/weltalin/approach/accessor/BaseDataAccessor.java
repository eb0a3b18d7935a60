package jp.co.weltalin.approach.accessor;

/**
 * データアクセスクラスの基底クラス。
 */
public abstract class BaseDataAccessor {
}
