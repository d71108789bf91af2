package net.fenriza.chengdutkt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * 声明一个自己用的作用域
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity
{
}
